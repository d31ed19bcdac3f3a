/*
 * Shows saved tiles as horizontally snapping pages, along with a URL entry bar, a toolbar search
 * and a wallpaper background whose colours re-theme the toolbar, the status bar and the page
 * adapters. onCreateView either reuses a cached view or inflates a new one. onViewCreated binds
 * the views, attaches the pager adapter and waits for a layout pass before updatePageLayout
 * measures how many tiles fit on a page. setPages splits the flat item list into pages of
 * columnCount items. If it runs before that count is known, the list is parked in pendingPages
 * until updatePageLayout flushes it. applyWallpaper resolves a theme id into a background and a
 * dark or light flag, which are then pushed to every tinted view; the wallpaper dialog helpers
 * commit or revert a choice through it. Most methods dereference binding, so they must run between
 * onViewCreated and onDestroyView.
 */
package com.tordarix.tiles.tiles.ui;

import app.base.BaseFragment;
import app.base.BackPressCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelLazy;
import app.tiles.databinding.ItemBinding;
import androidx.navigation.fragment.NavHostFragment;
import app.nav.BrowserDirections;
import app.jobs.TileViewModel;
import app.tasks.ActionRunnable;
import app.tasks.CloseUtil;
import app.tiles.model.PlaceholderItem;
import app.tiles.model.MemberItem;
import app.tiles.model.SingleTileItem;
import app.tiles.model.MemberListItem;
import app.sheets.TileActionSheetFactory;
import app.tiles.sync.TileActions;
import app.tiles.ui.TilesLifecycleStarter;
import app.tiles.ui.TilesLifecycleCollector;
import app.tiles.ui.PickerAction;
import app.tiles.ui.TilesFragmentRef;
import app.tiles.ui.SearchExpandListener;
import app.tiles.ui.ConstantSupplier;
import app.tiles.ui.FolderActionRunner;
import app.tiles.ui.FolderPopupFragment;
import app.tiles.ui.DeleteFolderDialogRunner;
import app.tiles.ui.TileMenuHandler;
import app.tiles.ui.TilesLoadCallback;
import app.tiles.ui.TileGroupAdapter;
import app.tiles.ui.TileDiffCallback;
import app.tiles.ui.PageInfo;
import app.tiles.ui.ActionSheetDialogFragment;
import app.tiles.ui.FolderListAdapter;
import app.tiles.ui.TilesFragmentCallbacks;
import app.tiles.ui.FragmentRunnable;
import app.tiles.ui.FragmentResultHandler;
import app.tiles.ui.TileActionLauncher;
import app.tiles.ui.FragmentArgumentsSupplier;
import app.tiles.ui.TilesLayoutListener;
import app.tiles.ui.TilesScrollListener;
import app.document.UrlUtils;
import app.document.SearchBar;
import app.document.WallpaperUtils;
import app.document.WallpaperPrefs;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.PagerSnapHelper;
import app.view.ViewFinder;
import app.databinding.DialogWallpaperBinding;
import app.databinding.SearchBinding;
import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.ByteStreamsKt;
import kotlin.io.FileAlreadyExistsException;
import kotlin.io.FileSystemException;
import kotlin.io.NoSuchFileException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.fragment.app.FragmentActivity;

import com.tordarix.tiles.MainActivity;
import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.data.TileEntity;
import com.tordarix.tiles.util.PullGestureRecyclerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import androidx.core.content.ContextCompat;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

/**
 * Keeps its view across view destruction, in cachedView, and reuses it while the tile span stays
 * the same, so several fields must stay consistent with whether the view was reused.
 */
public final class TilesFragment extends BaseFragment {
    /**
     * View binding built in onViewCreated and set to null in onDestroyView; the
     * Intrinsics.checkNotNull calls throw if it is used outside that window.
     */
    public SearchBinding binding;
    public final ViewModelLazy viewModelLazy;
    public final BackPressCallback backPressCallback;
    public TileGroupAdapter pageAdapter;
    /**
     * Flat item list that showActions searches to find which page a tile sits on; it starts as an
     * empty list.
     */
    public List allPages;
    /**
     * Current pages as produced by setPages, each holding at most columnCount items; read by
     * updatePageDots and showActions.
     */
    public List pages;
    /**
     * Tiles per page (rows times span), not a column count; stays zero until updatePageLayout
     * manages to measure a tile, and setPages defers its work while it is zero or less.
     */
    public int columnCount;
    /**
     * Item list handed to setPages before columnCount was known; updatePageLayout clears it and
     * replays it once a count is computed.
     */
    public List pendingPages;
    /**
     * Index of the highlighted page dot; setPages clamps it into the valid page range.
     */
    public int currentPage;
    /**
     * Dark flag from the last applyWallpaper call; updateWallpaperScrim reads it to choose the URL
     * bar and window colours.
     */
    public boolean darkTheme;
    /**
     * SearchBar built over the URL bar views in onViewCreated. It is disabled and dropped whenever
     * a fresh view is inflated or the fragment is destroyed, and kept when the cached view is
     * reused.
     */
    public SearchBar wallpaperController;
    /**
     * True when onCreateView returned the cached view, which tells onViewCreated to skip the
     * adapter, snap helper and URL bar setup that the cached view already carries.
     */
    public boolean reusingView;
    public boolean pendingFlag;
    /**
     * Both ids start as "mist"; closeWallpaperDialog falls back to currentWallpaperId when
     * selectedThemeIndex does not index WallpaperPrefs.themeIds.
     */
    public String currentWallpaperId;
    public String pendingWallpaperId;
    /**
     * Index into WallpaperPrefs.themeIds of the option marked in the wallpaper dialog, used for
     * the radio buttons and for the id that is committed.
     */
    public int selectedThemeIndex;
    /**
     * Option list that refreshThemeOptions updates; while it is null that method does nothing.
     */
    public LinearLayout themeOptionContainer;
    /**
     * Target of setSheetExpanded; calls are dropped while it is null.
     */
    public TilesLoadCallback drawerHost;

    /**
     * View returned by the previous onCreateView, detached from its parent in onDestroyView so
     * that a later onCreateView can return it again.
     */
    public View cachedView;
    /**
     * Tile span (4 to 8) that cachedView was built for; a different span forces a fresh inflate.
     */
    public int cachedColumns;

    /**
     * The three launchers open a document picker and differ only in the TilesFragmentCallbacks
     * mode (0, 2 and 3) that handles the result.
     */
    public final ActivityResultLauncher imageLauncher;
    public final ActivityResultLauncher scanLauncher;
    public final ActivityResultLauncher fileLauncher;

    /**
     * Passed to the page adapter when it is created; onViewCreated gives the SearchView its own
     * new TilesFragmentRef instead.
     */
    public final TilesFragmentRef searchListener;

    /**
     * The layout id goes to the base class, which inflates it in onCreateView. The view model is
     * created on the first getViewModel call, with owner, store and extras taken from the
     * FragmentArgumentsSupplier modes 7, 8 and 9.
     */
    public TilesFragment() {
        super(2131427391);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(TileViewModel.class);
        FragmentArgumentsSupplier ownerProducer = new FragmentArgumentsSupplier(7, this);
        FragmentArgumentsSupplier storeProducer = new FragmentArgumentsSupplier(8, this);
        FragmentArgumentsSupplier extrasProducer = new FragmentArgumentsSupplier(9, this);
        this.viewModelLazy = new ViewModelLazy(viewModelClass, ownerProducer, extrasProducer, storeProducer);
        this.allPages = EmptyList.INSTANCE;
        this.pages = EmptyList.INSTANCE;
        this.backPressCallback = new BackPressCallback(1, this);

        // registerForActivityResult must be called while the fragment is being initialized, before
        // it is created, so the launchers are registered in the constructor rather than in a
        // lifecycle callback.
        this.imageLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new TilesFragmentCallbacks(this, 0));
        this.scanLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new TilesFragmentCallbacks(this, 2));
        this.fileLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new TilesFragmentCallbacks(this, 3));

        this.searchListener = new TilesFragmentRef(this);

        // Default wallpaper ids, used until a dialog choice changes them.
        this.currentWallpaperId = "mist";
        this.pendingWallpaperId = "mist";
    }

    /**
     * Works out how many tile rows fit in the pager and stores rows times span in columnCount.
     * Example at density 3 with a screen 1080 px wide and a 240 px tile: the span is (1080 - 72) /
     * 240 = 4.2, giving 4. With a 1800 px pager, the available height is 1800 - 216 = 1584. A 300
     * px tile plus 42 px spacing fits 1584 / 342 = 4 rows, so columnCount becomes 16.
     */
    public static final void updatePageLayout(TilesFragment fragment) {
        Intrinsics.checkNotNull(fragment.binding);
        View pgView = fragment.binding.rvPages;
        Intrinsics.checkNotNullExpressionValue(pgView, "rvPages");
        DisplayMetrics metrics = fragment.getResources().getDisplayMetrics();
        float _density = metrics.density;
        // Reserves 72 dp below the pages, besides the padding, before rows are counted.
        int availH = (pgView.getHeight() - pgView.getPaddingTop()) - pgView.getPaddingBottom() - ((int) (72 * _density));
        // Before layout the height is zero, so this returns early and leaves columnCount and any
        // pending pages unchanged; callers therefore defer the call to a layout listener.
        if (availH <= 0) {
            return;
        }
        Resources resources = fragment.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        int tileW = resources.getDimensionPixelSize(2131100444);
        // The span is the usable screen width (minus 24 dp) divided by the tile dimension, clamped
        // to 4..8. onCreateView and onViewCreated use the same formula, so their spans agree.
        int spanCount = RangesKt.coerceIn((int) (((float) (resources.getDisplayMetrics().widthPixels - ((int) (24 * resources.getDisplayMetrics().density)))) / tileW), 4, 8);
        int spacingPx = (int) (14 * _density);

        // Measure one tile row to find out how many rows fit on a page
        ItemBinding tpInflater = ItemBinding.inflate(fragment.getLayoutInflater(), null);
        // The throwaway tile is measured with the pager's exact inner width and an unspecified
        // height, which gives the natural height of one tile row.
        FrameLayout tpRoot = (FrameLayout) tpInflater.root;
        Intrinsics.checkNotNullExpressionValue(tpRoot, "getRoot(...)");

        int widthSpec = View.MeasureSpec.makeMeasureSpec(pgView.getWidth() - pgView.getPaddingLeft() - pgView.getPaddingRight(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tpRoot.measure(widthSpec, heightSpec);

        int tpH = tpRoot.getMeasuredHeight();
        // A tile that measures zero high would make the row division meaningless, so the layout is
        // left as it was.
        if (tpH <= 0) {
            return;
        }

        // Integer division rounds down, so a partly fitting row is dropped; the result is then
        // clamped to 1..6.
        int rows = availH / (tpH + spacingPx);
        if (rows < 1) {
            rows = 1;
        }
        if (rows > 6) {
            rows = 6;
        }

        TileViewModel viewModel = fragment.getViewModel();
        // Publishes the row count (1 to 6 after clamping) through the view model's reloadCounter.
        if (rows > 0) {
            int storeInt = rows;
            viewModel.reloadCounter.setValue(Integer.valueOf(storeInt));
        }

        int calculatedColumns = rows * spanCount;
        // Pending pages are replayed only when the count changes. The first successful measurement
        // always changes it from zero, and setPages then chunks the parked list with the new size.
        if (calculatedColumns != fragment.columnCount) {
            fragment.columnCount = calculatedColumns;
            List pendingPages = fragment.pendingPages;
            if (pendingPages != null) {
                fragment.pendingPages = null;
                fragment.setPages(pendingPages);
            }
        }
    }

    /**
     * Opens the action sheet that fits the long-pressed item: one for tiles, one for folders, and
     * nothing for placeholders or other item types.
     */
    public static final void showActions(TilesFragment fragment, MemberListItem item) {
        int count = 0;
        if (item instanceof SingleTileItem) {
            TileEntity tile = ((SingleTileItem) item).tile;
            // Folders, as MemberItem entries in favoriteTiles, become the move targets passed to
            // the move handler.
            Iterable allTiles = (Iterable) fragment.getViewModel().favoriteTiles.getValue();
            ArrayList folders = new ArrayList();
            Iterator iter = allTiles.iterator();
            while (iter.hasNext()) {
                Object elem = iter.next();
                if (elem instanceof MemberItem) {
                    folders.add(elem);
                }
            }
            TileEntity finalTile = tile;
            SingleTileItem singleItem = new SingleTileItem(finalTile);
            int pageIndex = 0;
            // Page of the tile is its index in allPages divided by tiles per page; for example,
            // index 37 with 16 per page lands on page 2. If the tile is not found or columnCount
            // is still zero, page 0 is assumed.
            if (fragment.columnCount > 0) {
                int idx = 0;
                Iterator iter2 = fragment.allPages.iterator();
                while (true) {
                    if (iter2.hasNext()) {
                        Object listItem = iter2.next();
                        MemberListItem mi = (MemberListItem) listItem;
                        // Matches by isSameItem against a fresh wrapper, so an equal tile finds
                        // its entry even when it is a different object.
                        if (mi.isSameItem(singleItem)) {
                            break;
                        }
                        idx++;
                    } else {
                        idx = -1;
                        break;
                    }
                }
                if (idx >= 0) {
                    pageIndex = idx / fragment.columnCount;
                }
            }
            // Index of the last page (3 pages give 2); hasPrev and hasNext tell the sheet whether
            // the tile can move one page left or right.
            int pageCount = Math.max(0, fragment.pages.size() - 1);
            boolean hasPrev = pageIndex > 0;
            boolean hasNext2 = pageIndex < pageCount;
            PageInfo pageInfo2 = new PageInfo(hasPrev, hasNext2);
            boolean hasManualRadius = false;
            // The flag passed to the factory is true whenever at least one folder exists.
            boolean folderFirst = !folders.isEmpty();
            ActionSheetDialogFragment sheet = TileActionSheetFactory.newInstance(finalTile, hasManualRadius, folderFirst, pageInfo2);
            // Each TileMenuHandler mode (0 to 5) binds one sheet action to this tile, while the
            // move action also receives the folder list.
            sheet.onOpen = new TileMenuHandler(fragment, finalTile, 0);
            sheet.onEdit = new TileMenuHandler(fragment, finalTile, 1);
            sheet.onRename = new TileMenuHandler(fragment, finalTile, 2);
            sheet.onMove = new TileActionLauncher(fragment, finalTile, folders, 2);
            sheet.onRemove = new TileMenuHandler(fragment, finalTile, 3);
            sheet.onCopy = new TileMenuHandler(fragment, finalTile, 4);
            sheet.onDelete = new TileMenuHandler(fragment, finalTile, 5);
            sheet.pageCallback = new TileActions(fragment, 1, finalTile);
            sheet.show(fragment.getChildFragmentManager(), "TileActionsSheet");
        } else if (item instanceof MemberItem) {
            FolderEntity folder = ((MemberItem) item).folder;
            // Counts the tiles whose folderId equals the folder's entityId; tiles with a null
            // folderId never match.
            Iterable allTiles = (Iterable) fragment.getViewModel().filteredTiles.getValue();
            // Skips iteration for an empty collection; other iterables are walked in full.
            if (!(allTiles instanceof Collection) || !((Collection) allTiles).isEmpty()) {
                Iterator iter = allTiles.iterator();
                while (iter.hasNext()) {
                    Object elem = iter.next();
                    TileEntity tile = (TileEntity) elem;
                    Long folderId = tile.folderId;
                    boolean matches = folderId != null && folderId.longValue() == folder.entityId;
                    if (matches) {
                        count++;
                        // Guards the counter against wrapping past Integer.MAX_VALUE by throwing
                        // instead.
                        if (count < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                }
            }
            Intrinsics.checkNotNullParameter(folder, "folder");
            ActionSheetDialogFragment sheet = new ActionSheetDialogFragment();
            Bundle args = new Bundle();
            args.putString("mode", "folder");
            args.putString("title", folder.name);
            StringBuilder subtitleBuilder = new StringBuilder();
            subtitleBuilder.append("\u6587\u4ef6\u5939 \u00b7 ");
            // The subtitle shows the count when it is positive and fixed text otherwise.
            subtitleBuilder.append(count > 0 ? count + " \u4e2a\u4e66\u7b7e" : "\u7a7a");
            args.putString("subtitle", subtitleBuilder.toString());
            sheet.setArguments(args);
            sheet.onOpen = new FolderActionRunner(fragment, folder, 0);
            sheet.onRename = new FolderActionRunner(fragment, folder, 1);
            sheet.onDissolve = new FolderActionRunner(fragment, folder, 2);
            // The delete runner gets the tile count, so the confirmation can depend on how many
            // tiles the folder holds.
            sheet.onDelete = new DeleteFolderDialogRunner(count, 0, fragment, folder);
            sheet.show(fragment.getChildFragmentManager(), "TileActionsSheet");
        } else if (item instanceof PlaceholderItem) {
        }
    }

    /**
     * Ends the wallpaper dialog once, either committing the marked theme (apply) or restoring
     * previousId, and then animates the card out. closed is shared by every close path of one
     * dialog, so a second trigger returns at once.
     */
    public static final void closeWallpaperDialog(Ref.BooleanRef closed, TilesFragment fragment, Context context,
            String previousId, DialogWallpaperBinding dialogBinding, Dialog dialog, boolean apply) {
        try {
            if (closed.element) {
                return;
            }
            closed.element = true;
            if (apply) {
                // getOrNull yields null for an index outside themeIds, in which case the current
                // id is kept.
                String selectedId = (String) CollectionsKt.getOrNull(WallpaperPrefs.themeIds, fragment.selectedThemeIndex);
                if (selectedId == null) {
                    selectedId = fragment.currentWallpaperId;
                }
                // A custom choice first promotes the pending image file to the live file name; if
                // there is no pending file, the existing custom image stays.
                if (Intrinsics.areEqual(selectedId, "custom")) {
                    Intrinsics.checkNotNullParameter(context, "context");
                    File customFile = new File(context.getFilesDir(), "wall_custom_pending.jpg");
                    if (customFile.exists() && !customFile.renameTo(new File(context.getFilesDir(), "wall_custom.jpg"))) {
                        // Rename failed: copy the pending image over the current one instead
                        File finalFile = new File(context.getFilesDir(), "wall_custom.jpg");
                        // Copy fallback: a missing source or an undeletable destination throws. A
                        // directory source only creates the target directory. Otherwise the bytes
                        // are copied through an 8 KB buffer and the pending file is deleted.
                        if (!customFile.exists()) {
                            throw new NoSuchFileException(customFile, null, "The source file doesn't exist.");
                        }
                        if (finalFile.exists() && !finalFile.delete()) {
                            throw new FileAlreadyExistsException(customFile, finalFile,
                                    "Tried to overwrite the destination, but failed to delete it.");
                        }
                        if (!customFile.isDirectory()) {
                            File parentFile = finalFile.getParentFile();
                            if (parentFile != null) {
                                parentFile.mkdirs();
                            }
                            FileInputStream input = new FileInputStream(customFile);
                            try {
                                FileOutputStream output = new FileOutputStream(finalFile);
                                try {
                                    ByteStreamsKt.copyTo(input, output, 8192);
                                } catch (Throwable e) {
                                    // closeFinally closes the stream and keeps the copy failure as
                                    // the primary exception; the successful path closes with null.
                                    CloseUtil.closeFinally(output, e);
                                    throw e;
                                }
                                CloseUtil.closeFinally(output, null);
                            } catch (Throwable e) {
                                CloseUtil.closeFinally(input, e);
                                throw e;
                            }
                            CloseUtil.closeFinally(input, null);
                        } else if (!finalFile.mkdirs()) {
                            throw new FileSystemException(customFile, finalFile, "Failed to create target directory.");
                        }
                        customFile.delete();
                    }
                }
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(selectedId, "id");
                // Persists the id; bg_explicit is false only for "follow", which marks the
                // background as following the system.
                context.getSharedPreferences("wall", 0).edit().putString("bg_id", selectedId)
                        .putBoolean("bg_explicit", !selectedId.equals("follow")).apply();
                fragment.applyWallpaper(selectedId);
            } else {
                Intrinsics.checkNotNullParameter(context, "context");
                // Cancelling discards any pending custom image and re-applies the id that was
                // active before the dialog changed the preview.
                new File(context.getFilesDir(), "wall_custom_pending.jpg").delete();
                fragment.applyWallpaper(previousId);
            }
            ((LinearLayout) dialogBinding.card).animate().translationX(((LinearLayout) dialogBinding.card).getWidth())
                    .alpha(0.4F).setDuration(180L).setInterpolator(new AccelerateInterpolator())
                    .withEndAction(new ActionRunnable(17, dialog)).start();
            ((View) dialogBinding.scrim).animate().alpha(0.0F).setDuration(180L).start();
        } catch (Throwable thrown) {
            // IO failures from the file steps, checked exceptions included, propagate unchanged
            // through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Marks the radio button of the row at selectedThemeIndex, clears the others and recolours
     * every label. Each child row must contain both views, or the cast call fails on null.
     */
    public static final void updateThemeOptions(DialogWallpaperBinding dialogBinding, TilesFragment fragment, Ref.IntRef textColor) {
        ViewGroup optionContainer2 = (LinearLayout) dialogBinding.optionList;
        int childCount = optionContainer2.getChildCount();
        int i = 0;
        while (i < childCount) {
            View child = optionContainer2.getChildAt(i);
            boolean isSelected = i == fragment.selectedThemeIndex;
            ((RadioButton) child.findViewById(2131231204)).setChecked(isSelected);
            ((TextView) child.findViewById(2131231371)).setTextColor(textColor.element);
            i++;
        }
    }

    /**
     * Picks primary and secondary text colours for dark or light and writes them into the IntRefs,
     * so that callers holding the same refs see the new values. It then tints the card and dialog
     * texts and refreshes the option rows.
     */
    public static final void applyThemeColors(Ref.IntRef textColor, Context context, Ref.IntRef secondaryTextColor,
            DialogWallpaperBinding dialogBinding, TilesFragment fragment, boolean dark) {
        int i3 = dark ? 2131034909 : 2131034911;
        textColor.element = ContextCompat.getColor(context, i3);
        int i4 = dark ? 2131034910 : 2131034912;
        secondaryTextColor.element = ContextCompat.getColor(context, i4);

        Drawable cardBg = ContextCompat.getDrawable(context, 2131165332);
        if (cardBg != null) {
            // mutate gives this drawable its own state, so the colour filter does not tint other
            // views that load the same resource.
            cardBg = cardBg.mutate();
        }
        Drawable tintableCard = cardBg;

        if (tintableCard != null) {
            int i5 = dark ? 2131034211 : 2131034210;
            int cardTint = ContextCompat.getColor(context, i5);
            // SRC_IN keeps the drawable's shape and alpha but replaces its colours with cardTint.
            tintableCard.setColorFilter(cardTint, PorterDuff.Mode.SRC_IN);
        }

        if (tintableCard != null) {
            ((LinearLayout) dialogBinding.card).setBackground(tintableCard);
        }

        ((TextView) dialogBinding.tvTitle).setTextColor(textColor.element);
        ((TextView) dialogBinding.tvHint).setTextColor(secondaryTextColor.element);
        ((MaterialButton) dialogBinding.btnReset).setTextColor(secondaryTextColor.element);
        ((MaterialButton) dialogBinding.btnCancel).setTextColor(textColor.element);

        updateThemeOptions(dialogBinding, fragment, textColor);
    }

    @Override
    public final void onDestroyView() {
        // Disables the URL bar controller instead of dropping it, because a reused view re-enables
        // the same instance in onViewCreated.
        SearchBar wc = this.wallpaperController;
        if (wc != null) {
            wc.enabled = false;
        }

        Intrinsics.checkNotNull(binding);
        this.binding.rvPages.setOnRawTouch(null);
        this.backPressCallback.setEnabled(false);

        MainActivity mainHost = null;
        FragmentActivity activity = this.getActivity();
        if (activity instanceof MainActivity) {
            mainHost = (MainActivity) activity;
        }
        // Clears the activity's night-mode callback only when it is a PickerAction registered by
        // this fragment, leaving a callback that belongs to another instance in place.
        if (mainHost != null && mainHost.nightModeCallbackA instanceof PickerAction && ((PickerAction) mainHost.nightModeCallbackA).fragment == this) {
            mainHost.nightModeCallbackA = null;
        }

        // Detaches the cached view from its old container so that onCreateView can hand it to a
        // new parent; a view with a parent cannot be added again.
        if (this.cachedView != null) {
            ViewParent parent = this.cachedView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.cachedView);
            }
        }

        // binding is cleared before super so that later helpers hit their null checks instead of
        // touching stale views.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // i tracks the id currently being looked up, so that the exception at the end names the
        // first view that was not found.
        int i = 2131230840;
        LinearLayout barUrl = (LinearLayout) ViewFinder.findChildViewById(view, 2131230840);
        if (barUrl != null) {
            i = 2131230876;
            ImageButton _btnUrlBack = (ImageButton) ViewFinder.findChildViewById(view, 2131230876);
            if (_btnUrlBack != null) {
                i = 2131230877;
                ImageButton btnUrlSearch = (ImageButton) ViewFinder.findChildViewById(view, 2131230877);
                if (btnUrlSearch != null) {
                    i = 2131230982;
                    EditText etUrl = (EditText) ViewFinder.findChildViewById(view, 2131230982);
                    if (etUrl != null) {
                        i = 2131231179;
                        LinearLayout pageDots = (LinearLayout) ViewFinder.findChildViewById(view, 2131231179);
                        if (pageDots != null) {
                            i = 2131231227;
                            PullGestureRecyclerView rvPages = (PullGestureRecyclerView) ViewFinder.findChildViewById(view, 2131231227);
                            if (rvPages != null) {
                                i = 2131231338;
                                MaterialToolbar toolbar = (MaterialToolbar) ViewFinder.findChildViewById(view, 2131231338);
                                if (toolbar != null) {
                                    i = 2131231364;
                                    TextView tvUpdate = (TextView) ViewFinder.findChildViewById(view, 2131231364);
                                    if (tvUpdate != null) {
                                        i = 2131231412;
                                        if ((FrameLayout) ViewFinder.findChildViewById(view, 2131231412) != null) {
                                            FrameLayout root = (FrameLayout) view;
                                            i = 2131231414;
                                            View wallScrim2 = ViewFinder.findChildViewById(view, 2131231414);
                                            if (wallScrim2 != null) {
                                                SearchBinding barUrl2 = new SearchBinding(root, barUrl, _btnUrlBack, btnUrlSearch, etUrl, pageDots, rvPages, toolbar, tvUpdate, root, wallScrim2);
                                                this.binding = barUrl2;
                                                Resources resources = getResources();
                                                Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                                                int wTile = resources.getDimensionPixelSize(2131100444);
                                                // Default span, computed with the same 24 dp margin
                                                // and 4..8 clamp as updatePageLayout, given to the
                                                // adapter and published as pageSizeState.
                                                int defCols = RangesKt.coerceIn((int) (((float) (resources.getDisplayMetrics().widthPixels - ((int) (24 * resources.getDisplayMetrics().density)))) / wTile), 4, 8);
                                                TileViewModel viewModel = getViewModel();
                                                if (defCols > 0) {
                                                    int saveCols = defCols;
                                                    viewModel.pageSizeState.setValue(Integer.valueOf(saveCols));
                                                }
                                                MainActivity host = null;
                                                // A reused view keeps its adapter, snap helper and
                                                // scroll listener; only a page size that was never
                                                // measured is retried.
                                                if (reusingView) {
                                                    if (columnCount <= 0) {
                                                        Intrinsics.checkNotNull(binding);
                                                        View pg = binding.rvPages;
                                                        Intrinsics.checkNotNullExpressionValue(pg, "rvPages");
                                                        boolean laidOut = pg.isLaidOut();
                                                        // Measures at once when a completed layout exists;
                                                        // otherwise it waits for the next layout pass, since
                                                        // a zero height makes updatePageLayout bail out.
                                                        if (laidOut && !pg.isLayoutRequested()) {
                                                            updatePageLayout(this);
                                                        } else {
                                                            pg.addOnLayoutChangeListener(new TilesLayoutListener(this, 0));
                                                        }
                                                    }
                                                } else {
                                                    this.pageAdapter = new TileGroupAdapter(defCols, searchListener);
                                                    Intrinsics.checkNotNull(binding);
                                                    requireContext();
                                                    // Horizontal layout plus PagerSnapHelper makes each
                                                    // fling settle on exactly one page.
                                                    LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
                                                    binding.rvPages.setLayoutManager(layoutManager);
                                                    Intrinsics.checkNotNull(binding);
                                                    TileGroupAdapter adapter = pageAdapter;
                                                    if (adapter == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("pageAdapter");
                                                        throw null;
                                                    }
                                                    binding.rvPages.setAdapter(adapter);
                                                    PagerSnapHelper snapHelper = new PagerSnapHelper();
                                                    Intrinsics.checkNotNull(binding);
                                                    snapHelper.attachToRecyclerView(binding.rvPages);
                                                    Intrinsics.checkNotNull(binding);
                                                    TilesScrollListener listener = new TilesScrollListener(0, this);
                                                    binding.rvPages.addOnScrollListener(listener);
                                                    Intrinsics.checkNotNull(binding);
                                                    View pgView = binding.rvPages;
                                                    Intrinsics.checkNotNullExpressionValue(pgView, "rvPages");
                                                    if (pgView.isLaidOut() && !pgView.isLayoutRequested()) {
                                                        updatePageLayout(this);
                                                    } else {
                                                        pgView.addOnLayoutChangeListener(new TilesLayoutListener(this, 1));
                                                    }
                                                }
                                                Intrinsics.checkNotNull(binding);
                                                // Removing the item animator means diffs dispatched
                                                // by setPages apply without change animations.
                                                binding.rvPages.setItemAnimator(null);
                                                SearchBar controller = wallpaperController;
                                                // A reused view re-enables its kept controller, and
                                                // back handling follows whether the bar was open.
                                                if (reusingView && controller != null) {
                                                    controller.enabled = true;
                                                    backPressCallback.setEnabled(controller.isOpen);
                                                } else {
                                                    Intrinsics.checkNotNull(binding);
                                                    LinearLayout barUrl3 = binding.barUrl;
                                                    Intrinsics.checkNotNullExpressionValue(barUrl3, "barUrl");
                                                    Intrinsics.checkNotNull(binding);
                                                    EditText etUrl2 = binding.etUrl;
                                                    Intrinsics.checkNotNullExpressionValue(etUrl2, "etUrl");
                                                    Intrinsics.checkNotNull(binding);
                                                    ImageButton btnBack = binding.btnUrlBack;
                                                    Intrinsics.checkNotNullExpressionValue(btnBack, "btnUrlBack");
                                                    Intrinsics.checkNotNull(binding);
                                                    ImageButton btnSearchUrl = binding.btnUrlSearch;
                                                    Intrinsics.checkNotNullExpressionValue(btnSearchUrl, "btnUrlSearch");
                                                    ConstantSupplier always = ConstantSupplier.TRUE_SUPPLIER;
                                                    ConstantSupplier never = ConstantSupplier.EMPTY_SUPPLIER;
                                                    FragmentResultHandler submitHandler = new FragmentResultHandler(this, 3);
                                                    PickerAction clearHandler = new PickerAction(this, 7);
                                                    FragmentResultHandler rightHandler = new FragmentResultHandler(this, 4);
                                                    // Builds the URL bar controller from the bar, its
                                                    // text field, two buttons, two constant suppliers
                                                    // and three handler modes.
                                                    SearchBar wallpaperController2 = new SearchBar(barUrl3, etUrl2, btnBack, btnSearchUrl, always, never, submitHandler, clearHandler, rightHandler, false);
                                                    wallpaperController2.applyTheme();
                                                    wallpaperController = wallpaperController2;
                                                }
                                                Intrinsics.checkNotNull(binding);
                                                FragmentResultHandler rawTouchHandler = new FragmentResultHandler(this, 5);
                                                // A new raw touch handler is installed on every
                                                // call, replacing the one removed in onDestroyView.
                                                binding.rvPages.setOnRawTouch(rawTouchHandler);
                                                new TilesLifecycleStarter(this).start();
                                                new TilesLifecycleCollector(this).start();
                                                Intrinsics.checkNotNull(binding);
                                                // A reused view's toolbar keeps its inflated menu,
                                                // so the menu is inflated only when it is empty,
                                                // which avoids duplicate items.
                                                if (binding.toolbar.getMenu().size() == 0) {
                                                    Intrinsics.checkNotNull(binding);
                                                    binding.toolbar.inflateMenu(2131558402);
                                                }
                                                Intrinsics.checkNotNull(binding);
                                                MenuItem searchItem = binding.toolbar.getMenu().findItem(2131230809);
                                                Intrinsics.checkNotNullExpressionValue(searchItem, "findItem(...)");
                                                View actionView = searchItem.getActionView();
                                                SearchView searchView = actionView instanceof SearchView ? (SearchView) actionView : null;
                                                if (searchView != null) {
                                                    String hint = getString(2131820970);
                                                    searchView.setQueryHint(hint);
                                                    // The search query is handled by a new
                                                    // TilesFragmentRef, and expand or collapse by
                                                    // SearchExpandListener.
                                                    searchView.setOnQueryTextListener(new TilesFragmentRef(this));
                                                    searchItem.setOnActionExpandListener(new SearchExpandListener(this));
                                                }
                                                Intrinsics.checkNotNull(binding);
                                                TilesFragmentCallbacks menuListener = new TilesFragmentCallbacks(this, 4);
                                                binding.toolbar.setOnMenuItemClickListener(menuListener);
                                                String initialWall = WallpaperPrefs.getBackgroundId(requireContext());
                                                // Applies the stored background, which needs
                                                // pageAdapter to exist already; both branches above
                                                // guarantee that for a reused view or a fresh one.
                                                applyWallpaper(initialWall);
                                                FragmentActivity hostActivity = getActivity();
                                                if (hostActivity instanceof MainActivity) {
                                                    host = (MainActivity) hostActivity;
                                                }
                                                if (host != null) {
                                                    host.nightModeCallbackA = new PickerAction(this, 6);
                                                }
                                                // scan_result comes through the parent manager,
                                                // while the tile and folder dialogs below are
                                                // answered through the child manager that showed
                                                // them; all these listeners end with the view
                                                // lifecycle.
                                                getParentFragmentManager().setFragmentResultListener("scan_result", getViewLifecycleOwner(), new TilesFragmentCallbacks(this, 1));
                                                // Tied to the view lifecycle owner, so the callback
                                                // is removed when the view is destroyed and added
                                                // again for the next view.
                                                requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), this.backPressCallback);
                                                Intrinsics.checkNotNull(binding);
                                                FragmentRunnable postRunnable = new FragmentRunnable(this, 0);
                                                binding.root.post(postRunnable);
                                                getChildFragmentManager().setFragmentResultListener("add_tile", getViewLifecycleOwner(), new TilesFragmentCallbacks(this, 5));
                                                getChildFragmentManager().setFragmentResultListener("edit_tile", getViewLifecycleOwner(), new TilesFragmentCallbacks(this, 6));
                                                getChildFragmentManager().setFragmentResultListener("rename_tile", getViewLifecycleOwner(), new TilesFragmentCallbacks(this, 7));
                                                getChildFragmentManager().setFragmentResultListener("rename_folder", getViewLifecycleOwner(), new TilesFragmentCallbacks(this, 8));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and then reports its resource name.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Resolves id into a background, a dark flag and a status-bar colour, and pushes them to the
     * window, toolbar, search view, page adapters and dots. It returns the dark flag, which is
     * also stored in darkTheme.
     */
    public final boolean applyWallpaper(String id) {
        String themeId = id;
        Context context = requireContext();
        List themeIds = WallpaperPrefs.themeIds;
        Intrinsics.checkNotNullParameter(id, "id");
        // "follow" is replaced by the system's theme id before anything else, so the later
        // branches see a concrete theme.
        if (themeId.equals("follow")) {
            themeId = WallpaperPrefs.getSystemThemeId(context);
        }
        DisplayMetrics _dm = getResources().getDisplayMetrics();
        String effective = themeId;
        boolean _dark;
        if (effective.equals("custom")) {
            int wPx = _dm.widthPixels;
            int hPx = _dm.heightPixels;
            File customPngFile = WallpaperUtils.getCustomWallpaperFile(context);
            Bitmap bmp = null;
            if (customPngFile != null) {
                StringBuilder keyBuilder = new StringBuilder();
                keyBuilder.append(customPngFile.getAbsolutePath());
                keyBuilder.append("|");
                keyBuilder.append(customPngFile.lastModified());
                keyBuilder.append("|");
                keyBuilder.append(wPx);
                keyBuilder.append("x");
                keyBuilder.append(hPx);
                // Cache key joins file path, modification time and screen size (for example
                // "path|time|1080x2400"), so replacing the file or rotating the screen misses the
                // single cached entry.
                String cacheKey = keyBuilder.toString();
                Object lockObj = WallpaperUtils.cacheLock;
                boolean cacheHit = false;
                // Only the cache read happens under cacheLock; decoding runs outside the lock.
                synchronized (lockObj) {
                    Pair cached = WallpaperUtils.wallpaperCache;
                    if (cached != null && Intrinsics.areEqual((String) cached.getFirst(), cacheKey)) {
                        bmp = (Bitmap) cached.getSecond();
                        cacheHit = true;
                    }
                }
                if (!cacheHit) {
                    BitmapFactory.Options boundsOpts = new BitmapFactory.Options();
                    boundsOpts.inJustDecodeBounds = true;
                    // First pass reads only the image size, which then chooses a power-of-two
                    // sample size against the larger screen side and keeps the real decode small.
                    BitmapFactory.decodeFile(customPngFile.getAbsolutePath(), boundsOpts);
                    int srcW = boundsOpts.outWidth;
                    int srcH = boundsOpts.outHeight;
                    if (srcW > 0 && srcH > 0) {
                        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
                        if (wPx > 0 && hPx > 0) {
                            decodeOpts.inSampleSize = WallpaperUtils.calculateSampleSize(srcW, srcH, Math.max(wPx, hPx));
                        }
                        Bitmap decoded = BitmapFactory.decodeFile(customPngFile.getAbsolutePath(), decodeOpts);
                        if (decoded != null) {
                            // With an unknown screen size, the decoded bitmap is used as it is and
                            // not cached.
                            if (wPx <= 0 || hPx <= 0) {
                                bmp = decoded;
                            } else {
                                // Cover scale is the larger of the width and height ratios. For a
                                // 1080x2400 screen and a 2000x1500 image that is max(0.54, 1.6) =
                                // 1.6, so the image becomes 3200x2400. Cropping then starts at x =
                                // (3200 - 1080) / 2 = 1060, y = 0, and keeps 1080x2400.
                                float scale = Math.max((float) wPx / decoded.getWidth(), (float) hPx / decoded.getHeight());
                                if (scale <= 0.0f) {
                                    bmp = decoded;
                                } else {
                                    // Scale to cover the screen, then crop the centre
                                    int scaledW = (int) (decoded.getWidth() * scale);
                                    int newW = scaledW < 1 ? 1 : scaledW;
                                    int scaledH = (int) (decoded.getHeight() * scale);
                                    int newH = scaledH < 1 ? 1 : scaledH;
                                    Bitmap scaled = Bitmap.createScaledBitmap(decoded, newW, newH, true);
                                    Intrinsics.checkNotNullExpressionValue(scaled, "createScaledBitmap(...)");
                                    // Intermediate bitmaps are recycled only when the scale or
                                    // crop produced a new object; recycling the one still in use
                                    // would break it.
                                    if (!scaled.equals(decoded)) {
                                        decoded.recycle();
                                    }
                                    int srcX = (scaled.getWidth() - wPx) / 2;
                                    int cropX = srcX < 0 ? 0 : srcX;
                                    int cropY = (scaled.getHeight() - hPx) / 2;
                                    int finalY = cropY < 0 ? 0 : cropY;
                                    int cropW = Math.min(wPx, scaled.getWidth());
                                    int cropH = Math.min(hPx, scaled.getHeight());
                                    Bitmap cropped = Bitmap.createBitmap(scaled, cropX, finalY, cropW, cropH);
                                    Intrinsics.checkNotNullExpressionValue(cropped, "createBitmap(...)");
                                    if (!cropped.equals(scaled)) {
                                        scaled.recycle();
                                    }
                                    // Only a fully scaled and cropped bitmap is stored, replacing
                                    // the previous entry.
                                    synchronized (lockObj) {
                                        WallpaperUtils.wallpaperCache = new Pair(cacheKey, cropped);
                                    }
                                    bmp = cropped;
                                }
                            }
                        } else {
                            bmp = null;
                        }
                    } else {
                        bmp = null;
                    }
                }
            }

            // A decoded custom image shows the scrim and takes its dark flag from
            // WallpaperUtils.isWallpaperDark.
            if (bmp != null) {
                Intrinsics.checkNotNull(binding);
                View bgView = binding.wallBackground;
                Drawable bg = new BitmapDrawable(getResources(), bmp);
                ((BitmapDrawable) bg).setGravity(119);
                bgView.setBackground(bg);
                Intrinsics.checkNotNull(binding);
                View wallScrim = binding.wallScrim;
                Intrinsics.checkNotNullExpressionValue(wallScrim, "wallScrim");
                int visible = 0;
                wallScrim.setVisibility(visible);
                _dark = WallpaperUtils.isWallpaperDark(context);
            } else {
                // A missing or unreadable custom image falls back to the mist background with no
                // scrim and a light theme.
                Intrinsics.checkNotNull(binding);
                binding.wallBackground.setBackgroundResource(WallpaperPrefs.getBackgroundResId("mist"));
                Intrinsics.checkNotNull(binding);
                View wallScrim = binding.wallScrim;
                Intrinsics.checkNotNullExpressionValue(wallScrim, "wallScrim");
                int gone = 8;
                wallScrim.setVisibility(gone);
                _dark = false;
            }
        } else {
            Intrinsics.checkNotNull(binding);
            binding.wallBackground.setBackgroundResource(WallpaperPrefs.getBackgroundResId(effective));
            Intrinsics.checkNotNull(binding);
            View wallScrim = binding.wallScrim;
            Intrinsics.checkNotNullExpressionValue(wallScrim, "wallScrim");
            int gone = 8;
            wallScrim.setVisibility(gone);
            // Among named themes, only "dusk" is treated as dark.
            _dark = effective.equals("dusk");
        }
        int statusColor;
        if (effective.equals("custom")) {
            File bgFile = WallpaperUtils.getCustomWallpaperFile(context);
            // Default status colour for a custom wallpaper, kept when no thumbnail can be built.
            statusColor = 0xFF1A1E2C;
            if (bgFile != null) {
                long editTimeMs = bgFile.lastModified();
                boolean cacheHit = false;
                synchronized (WallpaperUtils.cacheLock) {
                    Pair cachedPair = WallpaperUtils.pendingCache;
                    // The colour cache is keyed by the file's modification time alone, so a new
                    // image invalidates it.
                    if (cachedPair != null && ((Number) cachedPair.getFirst()).longValue() == editTimeMs) {
                        statusColor = ((Number) cachedPair.getSecond()).intValue();
                        cacheHit = true;
                    }
                }
                if (!cacheHit) {
                    // Average colour of the top rows of a small thumbnail
                    Bitmap thumb = WallpaperUtils.calculateBitmap(context, 64);
                    if (thumb != null) {
                        // The sample row sits at 2 percent of the thumbnail height, clamped inside
                        // the bitmap; a 64 px high thumbnail samples row 1.
                        int y = RangesKt.coerceIn((int) (thumb.getHeight() * 0.02F), 0, thumb.getHeight() - 1);
                        long totalR = 0L;
                        long totalG = 0L;
                        long totalB = 0L;
                        int px = 0;
                        int bw = thumb.getWidth();
                        while (px < bw) {
                            int pixel = thumb.getPixel(px, y);
                            // Red, green and blue are taken from bits 16-23, 8-15 and 0-7 of each
                            // ARGB pixel and summed as longs.
                            totalR += (pixel >> 16) & 0xff;
                            totalG += (pixel >> 8) & 0xff;
                            totalB += pixel & 0xff;
                            px++;
                        }
                        thumb.recycle();
                        long tw = thumb.getWidth();
                        int avgR = (int) (totalR / tw);
                        int avgG = (int) (totalG / tw);
                        int avgB = (int) (totalB / tw);

                        // Rebuilds an opaque colour from the three channel averages.
                        statusColor = 0xff000000 | (avgR << 16) | (avgG << 8) | avgB;
                    }
                    // The result is cached even when no thumbnail was produced, so the default
                    // colour is reused until the file changes.
                    synchronized (WallpaperUtils.cacheLock) {
                        Long editTSObj = editTimeMs;
                        Integer colorObj = statusColor;
                        WallpaperUtils.pendingCache = new Pair(editTSObj, colorObj);
                    }
                }
            }
        } else {
            int colorRes = 2131034146;
            // The hash narrows the choice and equals confirms it, so a different string with the
            // same hash keeps the default colour. "follow" and unknown ids also keep the default.
            switch (effective.hashCode()) {
                case -1268958287:
                    effective.equals("follow");
                    break;
                case 3095209:
                    if (effective.equals("dusk")) {
                        colorRes = 2131034917;
                    }
                    break;
                case 3555932:
                    if (effective.equals("teal")) {
                        colorRes = 2131034919;
                    }
                    break;
                case 93618148:
                    if (effective.equals("beige")) {
                        colorRes = 2131034915;
                    }
                    break;
                case 113101865:
                    if (effective.equals("white")) {
                        colorRes = 2131034920;
                    }
                    break;
                default:
                    break;
            }
            statusColor = ContextCompat.getColor(context, colorRes);
        }

        // The window receives the dark flag and the status colour before the per-view tints below.
        WallpaperUtils.applyWindowTheme(requireActivity(), _dark, statusColor);
        int iconTint = ContextCompat.getColor(context, _dark ? 2131034909 : 2131034911);

        Intrinsics.checkNotNull(binding);
        binding.toolbar.setTitleTextColor(iconTint);
        Intrinsics.checkNotNull(binding);
        Menu itm = binding.toolbar.getMenu();
        int mSize = itm.size();
        for (int mi = 0; mi < mSize; mi++) {
            Drawable icon = itm.getItem(mi).getIcon();
            if (icon != null) {
                // Icons are mutated before tinting so that other users of the same drawable keep
                // their colour.
                Drawable _icon = icon.mutate();
                if (_icon != null) {
                    _icon.setTint(iconTint);
                }
            }
        }

        Intrinsics.checkNotNull(binding);
        Drawable overflow = binding.toolbar.getOverflowIcon();
        if (overflow != null) {
            Drawable _ov = overflow.mutate();
            if (_ov != null) {
                _ov.setTint(iconTint);
            }
        }

        Intrinsics.checkNotNull(binding);
        Drawable navIcon = binding.toolbar.getNavigationIcon();
        if (navIcon != null) {
            Drawable _nav = navIcon.mutate();
            if (_nav != null) {
                _nav.setTint(iconTint);
            }
        }

        int subColor = ContextCompat.getColor(context, _dark ? 2131034910 : 2131034912);
        Intrinsics.checkNotNull(binding);
        binding.tvUpdate.setTextColor(subColor);

        TileGroupAdapter adapter = pageAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pageAdapter");
            throw null;
        }
        TileGroupAdapter _adapter = adapter;
        // The adapter's reorderEnabled and every attached FolderListAdapter receive the same dark
        // flag.
        _adapter.reorderEnabled = _dark;
        Iterator iterToggle = _adapter.attachedAdapters.iterator();
        while (iterToggle.hasNext()) {
            Object adapterObj = iterToggle.next();
            FolderListAdapter childAdapter = (FolderListAdapter) adapterObj;
            childAdapter.setDarkMode(_dark);
        }
        updatePageDots();

        boolean isDark = _dark;
        this.darkTheme = isDark;
        updateSearchTint(isDark);
        SearchBar wc = wallpaperController;
        // While the URL bar is open, its scrim and window colours are reapplied for the new theme.
        if (wc != null && wc.isOpen) {
            updateWallpaperScrim(true);
        }
        return _dark;
    }

    /**
     * The first call creates the view model through viewModelLazy; later calls return the same
     * instance.
     */
    public final TileViewModel getViewModel() {
        return (TileViewModel) viewModelLazy.getValue();
    }

    /**
     * Opens typed input in the browser screen. Blank input is ignored, and the URL bar is closed
     * before anything is checked.
     */
    public final void submitUrl(String urlInput) {
        String clean = StringsKt.trim(urlInput).toString();
        if (StringsKt.isBlank(clean)) {
            return;
        }

        SearchBar wc = this.wallpaperController;
        if (wc != null) {
            wc.close();
        }

        String withScheme = UrlUtils.getHost(clean);
        // When isBareScheme rejects the value from getHost, a toast is shown and no navigation
        // happens.
        if (!UrlUtils.isBareScheme(withScheme)) {
            Toast.makeText(this.requireContext(), 2131820980, 0).show();
            return;
        }

        // Input that does not read as an address is turned into a search URL. Other input is
        // loaded with an https scheme when it has none, as in the browser. Both show as typed.
        boolean isRoot = !UrlUtils.isValidHost(clean);
        String parsedUrl = isRoot ? UrlUtils.urlEncode(clean) : UrlUtils.withHttpsScheme(clean);
        // The destination receives both the resolved URL and the trimmed text as typed.
        NavHostFragment.findNavController(this).navigate(BrowserDirections.create(parsedUrl, clean));
    }

    /**
     * Sets a small wallpaper preview. Named themes use their background resource, and custom uses
     * a sampled decode of the image file, with a fixed drawable when the file is absent or cannot
     * be decoded.
     */
    public final void loadPreview(ImageView imageView, String dk) {
        Bitmap decoded = null;
        if (Intrinsics.areEqual(dk, "custom")) {
            File customFile = WallpaperUtils.getCustomWallpaperFile(requireContext());
            if (customFile != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(customFile.getAbsolutePath(), opts);
                // Sample size targets 72 px, and inJustDecodeBounds is reset afterwards; if it
                // stayed true, the second decode would return no bitmap.
                opts.inSampleSize = WallpaperUtils.calculateSampleSize(opts.outWidth, opts.outHeight, 72);
                opts.inJustDecodeBounds = false;
                decoded = BitmapFactory.decodeFile(customFile.getAbsolutePath(), opts);
            }
            if (decoded != null) {
                imageView.setImageBitmap(decoded);
            } else {
                imageView.setImageResource(2131165422);
            }
        } else {
            imageView.setImageResource(WallpaperPrefs.getBackgroundResId(dk));
        }
    }

    /**
     * Syncs the radio buttons to selectedThemeIndex and reloads the custom preview, for example
     * after a new custom image was picked.
     */
    public final void refreshThemeOptions() {
        ViewGroup optionContainer = this.themeOptionContainer;
        if (optionContainer == null) {
            return;
        }
        int childCount = optionContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((RadioButton) optionContainer.getChildAt(i).findViewById(2131231204)).setChecked(i == selectedThemeIndex);
        }
        List _ids = WallpaperPrefs.themeIds;
        int customIndex = WallpaperPrefs.themeIds.indexOf("custom");
        // indexOf returns -1 when "custom" is not listed, and getChildAt returns null for any
        // index outside the group, so the preview step is skipped in that case.
        View customChild = optionContainer.getChildAt(customIndex);
        if (customChild != null) {
            ImageView previewIv = (ImageView) customChild.findViewById(2131231056);
            if (previewIv != null) {
                loadPreview(previewIv, "custom");
            }
        }
    }

    /**
     * Rebuilds the page indicator from scratch on each call. It is hidden for zero or one page;
     * otherwise it adds one round dot per page.
     */
    public final void updatePageDots() {
        Intrinsics.checkNotNull(binding);
        LinearLayout pageDots = binding.pageDots;
        Intrinsics.checkNotNullExpressionValue(pageDots, "pageDots");
        pageDots.removeAllViews();
        int size = pages.size();
        pageDots.setVisibility(size > 1 ? 0 : 8);
        if (size <= 1) {
            return;
        }
        // Dot size and gap are both 6 dp; at density 3 that is 18 px dots spaced 18 px apart, with
        // no gap before the first.
        int dotSize = (int) (6 * getResources().getDisplayMetrics().density);
        List allIds = WallpaperPrefs.themeIds;
        // Dot colours follow WallpaperPrefs.isDarkTheme rather than the darkTheme field set by
        // applyWallpaper.
        boolean isDark = WallpaperPrefs.isDarkTheme(requireContext());
        int activeColor = ContextCompat.getColor(requireContext(), isDark ? 2131034909 : 2131034152);
        int inactiveColor = ContextCompat.getColor(requireContext(), isDark ? 2131034910 : 2131034912);
        int i = 0;
        while (i < size) {
            View dotView = new View(requireContext());
            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.setMarginStart(i == 0 ? 0 : dotSize);
            dotView.setLayoutParams(lp);
            GradientDrawable dot = new GradientDrawable();
            // Shape 1 is GradientDrawable.OVAL, which makes each dot a circle.
            dot.setShape(1);
            dot.setColor(i == currentPage ? activeColor : inactiveColor);
            dotView.setBackground(dot);
            // The current page's dot is fully opaque in the active colour; the others use the
            // inactive colour at 35 percent alpha.
            dotView.setAlpha(i == currentPage ? 1.0F : 0.35F);
            pageDots.addView(dotView);
            i++;
        }
    }

    /**
     * Splits the flat item list into pages of columnCount items and diffs them into the adapter.
     * If columnCount is not yet positive, the list is parked in pendingPages and replayed by
     * updatePageLayout.
     */
    public final void setPages(List currentPage2) {
        if (columnCount <= 0) {
            pendingPages = currentPage2;
            return;
        }
        int columns = columnCount;
        // chunked keeps the order and leaves a shorter last page; 37 items at 16 per page give
        // pages of 16, 16 and 5.
        List newPages = CollectionsKt.chunked(currentPage2, columns);
        this.pages = newPages;
        TileGroupAdapter adapter = pageAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pageAdapter");
            throw null;
        }
        List oldPages = adapter.groups;
        // Equal page lists skip the diff entirely. Otherwise groups is replaced before dispatch so
        // that the adapter reads the new pages when it is notified.
        if (!Intrinsics.areEqual(oldPages, newPages)) {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new TileDiffCallback(oldPages, newPages));
            adapter.groups = newPages;
            diffResult.dispatchUpdatesTo(adapter);
        }
        Intrinsics.checkNotNull(binding);
        View pgView = binding.rvPages;
        Intrinsics.checkNotNullExpressionValue(pgView, "rvPages");
        // Pages are shown only if there is at least one item that is not a placeholder
        int visibility = 8;
        if (!currentPage2.isEmpty()) {
            Iterator iter = currentPage2.iterator();
            while (iter.hasNext()) {
                Object item = iter.next();
                MemberListItem mi = (MemberListItem) item;
                if (!(mi instanceof PlaceholderItem)) {
                    visibility = 0;
                    break;
                }
            }
        }
        pgView.setVisibility(visibility);
        // Keeps the highlighted page valid when pages shrink; page 3 with two pages left becomes
        // page 1, and an empty list gives 0.
        int clamped = RangesKt.coerceIn(currentPage, 0, Math.max(0, newPages.size() - 1));
        currentPage = clamped;
        updatePageDots();
    }

    /**
     * Recolours the SearchView's text, hint, magnifier and clear icons for dark or light, then
     * tints the toolbar's direct image children. It returns early if the menu has no search item
     * or the item has no SearchView.
     */
    public final void updateSearchTint(boolean dark) {
        Intrinsics.checkNotNull(binding);
        MenuItem item = binding.toolbar.getMenu().findItem(2131230809);
        if (item == null) {
            return;
        }
        View actionView = item.getActionView();
        SearchView searchView = actionView instanceof SearchView ? (SearchView) actionView : null;
        if (searchView == null) {
            return;
        }
        Context ctx = requireContext();
        int titleColor = ContextCompat.getColor(ctx, dark ? 2131034909 : 2131034911);
        int hintColor = ContextCompat.getColor(ctx, dark ? 2131034910 : 2131034912);

        TextView searchText = (TextView) searchView.findViewById(2131231248);
        if (searchText != null) {
            searchText.setTextColor(titleColor);
        }
        if (searchText != null) {
            searchText.setHintTextColor(hintColor);
        }

        ImageView searchMag = (ImageView) searchView.findViewById(2131231243);
        if (searchMag != null) {
            Drawable drawable = searchMag.getDrawable();
            if (drawable != null) {
                // The drawables are mutated first so that the tint does not leak to other views
                // sharing them.
                Drawable mutated = drawable.mutate();
                if (mutated != null) {
                    mutated.setTint(titleColor);
                }
            }
        }

        ImageView searchX = (ImageView) searchView.findViewById(2131231246);
        if (searchX != null) {
            Drawable drawable = searchX.getDrawable();
            if (drawable != null) {
                Drawable mutated = drawable.mutate();
                if (mutated != null) {
                    mutated.setTint(titleColor);
                }
            }
        }

        tintToolbarIcons(dark);
    }

    /**
     * Restyles the URL bar for the current darkTheme. force also enables back handling and
     * recolours the window, while false only turns back handling off.
     */
    public final void updateWallpaperScrim(boolean force) {
        if (this.binding == null) {
            return;
        }
        Context context = requireContext();
        boolean dark = this.darkTheme;
        Intrinsics.checkNotNull(binding);
        binding.barUrl.setBackgroundResource(dark ? 2131034917 : 2131165336);
        SearchBar controller = this.wallpaperController;
        if (controller != null) {
            controller.applyTheme();
        }
        this.backPressCallback.setEnabled(force);
        if (force) {
            WallpaperUtils.applyWindowTheme(requireActivity(), dark, ContextCompat.getColor(context, !dark ? 2131034149 : 2131034917));
        }
    }

    public final void setSheetExpanded(boolean expanded) {
        TilesLoadCallback host = this.drawerHost;
        if (host != null) {
            host.setExpanded(expanded);
        }
    }

    /**
     * Opens the folder popup anchored at the centre of the tapped view in screen coordinates. A
     * view at (100, 500) of size 200x200 gives an anchor of (200, 600).
     */
    public final void openFolderPopup(FolderEntity folder, View anchorView) {
        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        float ax = anchorView.getWidth() / 2.0f + loc[0];
        float ay = anchorView.getHeight() / 2.0f + loc[1];
        FolderPopupFragment folderPopupFragment = new FolderPopupFragment();
        Bundle args = new Bundle();
        args.putLong("folderId", folder.entityId);
        args.putFloat("anchorX", ax);
        args.putFloat("anchorY", ay);
        folderPopupFragment.setArguments(args);
        folderPopupFragment.show(this.getChildFragmentManager(), "FolderPopup");
    }

    /**
     * Applies the icon tint only to direct ImageView children of the toolbar; nested views are not
     * visited.
     */
    public final void tintToolbarIcons(boolean dark) {
        if (binding == null) {
            return;
        }
        int iconTint = ContextCompat.getColor(requireContext(), dark ? 2131034909 : 2131034911);
        Intrinsics.checkNotNull(binding);
        ViewGroup toolbar = binding.toolbar;
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        int count = toolbar.getChildCount();
        int i = 0;
        while (i < count) {
            View child = toolbar.getChildAt(i);
            ImageView imageView = child instanceof ImageView ? (ImageView) child : null;
            if (imageView != null) {
                imageView.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
            }
            i++;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        Resources resources = getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        int wTile = resources.getDimensionPixelSize(2131100444);
        int widthPx = resources.getDisplayMetrics().widthPixels - ((int) (24 * resources.getDisplayMetrics().density));
        // Same span formula as onViewCreated, so a change in screen width that alters the span
        // forces a new view.
        int currentCols = RangesKt.coerceIn((int) (((float) widthPx) / wTile), 4, 8);

        // Reuse the previously created view while the column count is unchanged
        if (this.cachedView != null && this.cachedColumns == currentCols) {
            View reusable = this.cachedView;
            // Translation, alpha and scale are reset, so that transforms applied to the view while
            // it was shown do not carry over.
            reusable.setTranslationX(0.0f);
            reusable.setTranslationY(0.0f);
            reusable.setAlpha(1.0f);
            reusable.setScaleX(1.0f);
            reusable.setScaleY(1.0f);

            // A view can have only one parent, so the reused view is detached from any container
            // still holding it.
            ViewParent parent = reusable.getParent();
            ViewGroup vg = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (vg != null) {
                vg.removeView(reusable);
            }
            // Tells onViewCreated that the pager, adapter and URL bar already exist on this view.
            this.reusingView = true;
            return reusable;
        }

        this.cachedView = null;

        SearchBar wc = this.wallpaperController;
        if (wc != null) {
            wc.enabled = false;
        }
        this.wallpaperController = null;
        this.reusingView = false;

        // Inflation goes through the base class with the layout id from the constructor; a null
        // result throws.
        View freshView = super.onCreateView(inflater, container, savedInstanceState);
        if (freshView == null) {
            throw new IllegalStateException("\u4e66\u7b7e\u5899\u7247\u6bb5\u5fc5\u987b\u6709\u5e03\u5c40");
        }

        this.cachedView = freshView;
        this.cachedColumns = currentCols;
        return freshView;
    }

    @Override
    public final void onDestroy() {
        this.cachedView = null;
        SearchBar wc = this.wallpaperController;
        if (wc != null) {
            wc.enabled = false;
        }
        this.wallpaperController = null;
        this.reusingView = false;
        super.onDestroy();
    }

    /**
     * The cast to T is erased, so thrown leaves unchanged, checked or not, without being declared.
     * The return type lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
