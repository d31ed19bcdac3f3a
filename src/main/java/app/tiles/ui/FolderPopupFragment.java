/*
 * A full-screen, transparent dialog that shows one folder's tiles in a grid, expanding from an
 * anchor point and collapsing back when dismissed. The caller supplies folderId, anchorX and
 * anchorY as arguments. onCreateView builds the binding with the card and scrim hidden.
 * onViewCreated marks the folder as the view model's selection and wires up the grid, drag
 * handling, observers, scrim clicks and the edit_tile result, and onStart posts the reveal. The
 * TileViewModel is obtained through ViewModelLazy, and its selection is cleared again in
 * onDestroyView. Opening a tile, the action sheet and the edit dialog all go through that view
 * model and the child fragment manager.
 */
package app.tiles.ui;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.binding.FolderPopupBinding;
import app.callbacks.TaskRunner;
import app.document.WallpaperPrefs;
import app.drag.SelectionCallback;
import app.tiles.model.MemberItem;
import app.jobs.TileViewModel;
import app.legal.ActionClickListener;
import app.nav.BrowserDirections;
import app.sheets.TileActionSheetFactory;
import app.tasks.FragmentResultHandler;
import com.tordarix.tiles.tiles.data.TileEntity;
import com.tordarix.tiles.tiles.ui.TouchTrackingRecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import androidx.core.content.ContextCompat;
import app.view.ViewFinder;
import kotlin.ranges.RangesKt;

public final class FolderPopupFragment extends DialogFragment {
    /**
     * Non-null only between onCreateView and onDestroyView; code running outside that window has
     * to check it.
     */
    public FolderPopupBinding binding;
    public TileAdapter adapter;
    public float anchorX;
    public float anchorY;
    /**
     * The translation the card animates to while collapsing in dismissAnimated.
     */
    public float collapseTargetX;
    public float collapseTargetY;
    /**
     * Set once a non-empty member list arrives, so that only a folder that later becomes empty
     * schedules the delayed follow-up in FolderUiObserver.
     */
    public boolean hasMembers;
    /**
     * Guards dismissAnimated so its animation starts only once.
     */
    public boolean dismissing;
    public final ViewModelLazy viewModelLazy;
    /**
     * Columns in the member grid. It starts at 3 and is recomputed in onViewCreated, always within
     * 3 to 6, so row counts never divide by zero.
     */
    public int spanCount;

    public FolderPopupFragment() {
        // ViewModelLazy takes the store, factory and extras producers in that order, here three
        // FragmentArgumentsSupplier kinds.
        this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(TileViewModel.class), new FragmentArgumentsSupplier(4, this), new FragmentArgumentsSupplier(6, this), new FragmentArgumentsSupplier(5, this));
        this.spanCount = 3;
    }

    public static final void openTile(FolderPopupFragment fragment, TileEntity entity) {
        // The tile is saved first, and the NavController is looked up from the parent fragment
        // before the popup starts dismissing.
        fragment.getViewModel().saveTile(entity);
        Fragment parent = fragment.requireParentFragment();
        if (parent == null) {
            if (fragment.getContext() == null) {
                throw new IllegalStateException("Fragment " + fragment + " is not attached to any Fragment or host");
            }
            throw new IllegalStateException("Fragment " + fragment + " is not a child Fragment, it is directly attached to "
                    + fragment.getContext());
        }
        NavController navController = NavHostFragment.findNavController(parent);
        fragment.dismissAnimated();
        String title = entity.title;
        // Navigation starts at once, while the collapse animation is still running.
        navController.navigate(BrowserDirections.create(entity.url, title));
    }

    public static final void showTileActions(FolderPopupFragment fragment, TileEntity entity) {
        // favoriteTiles holds mixed grid items; only MemberItem entries, which carry a folder, are
        // kept.
        Iterable gridItems = (Iterable) fragment.getViewModel().favoriteTiles.getValue();
        ArrayList folders = new ArrayList<>();
        for (Object item : gridItems) {
            if (item instanceof MemberItem) {
                folders.add(item);
            }
        }
        // Folders the tile could be moved to, leaving out this one.
        ArrayList otherFolders = new ArrayList<>();
        for (Object folder : folders) {
            if (((MemberItem) folder).folder.entityId == fragment.requireArguments().getLong("folderId")) {
                continue;
            }
            otherFolders.add(folder);
        }
        // The third argument says whether any other folder exists, since otherFolders is the only
        // list of move targets.
        ActionSheetDialogFragment sheet = TileActionSheetFactory.newInstance(entity, true, !otherFolders.isEmpty(), null);
        // Each sheet slot gets its own handler. The int picks the action within TileActionHandler
        // or SheetTileAction, and the move handler receives the filtered folder list.
        sheet.onOpen = new TileActionHandler(fragment, entity, 3);
        sheet.onCopy = new SheetTileAction(entity, sheet, 2);
        sheet.onShare = new SheetTileAction(entity, sheet, 3);
        sheet.onMove = new TileActionLauncher(fragment, entity, otherFolders, 1);
        sheet.onRemove = new TileActionHandler(fragment, entity, 1);
        sheet.onEdit = new TileActionHandler(fragment, entity, 0);
        sheet.onDelete = new TileActionHandler(fragment, entity, 4);
        sheet.show(fragment.getChildFragmentManager(), "TileActionsSheet");
    }

    @Override
    public final void onDestroyView() {
        // Clearing the selection undoes what onViewCreated set, and dropping the binding stops the
        // destroyed views from being held.
        getViewModel().selection.setValue(null);
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        FolderPopupBinding folderPopupBinding = this.binding;
        // Posting to the card runs the reveal after onStart returns, from the UI thread's queue,
        // rather than inside the start callback.
        Intrinsics.checkNotNull(folderPopupBinding);
        ((LinearLayout) folderPopupBinding.card).post(new RevealRunnable(this, 0));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // All three arguments are required; requireArguments throws if the fragment was created
        // without a bundle.
        long j = requireArguments().getLong("folderId");
        this.anchorX = requireArguments().getFloat("anchorX");
        this.anchorY = requireArguments().getFloat("anchorY");
        // Marks this folder as selected for as long as the popup's view exists.
        getViewModel().selection.setValue(Long.valueOf(j));
        boolean zIsDarkTheme = WallpaperPrefs.isDarkTheme(requireContext());
        // Dark theme swaps the card background and both text colours; light theme keeps the
        // layout's own.
        if (zIsDarkTheme) {
            FolderPopupBinding folderPopupBinding = this.binding;
            Intrinsics.checkNotNull(folderPopupBinding);
            ((LinearLayout) folderPopupBinding.card).setBackgroundResource(2131165313);
            FolderPopupBinding folderPopupBinding2 = this.binding;
            Intrinsics.checkNotNull(folderPopupBinding2);
            ((TextView) folderPopupBinding2.tvFolderName).setTextColor(ContextCompat.getColor(requireContext(), 2131034909));
            FolderPopupBinding folderPopupBinding3 = this.binding;
            Intrinsics.checkNotNull(folderPopupBinding3);
            ((TextView) folderPopupBinding3.tvEmpty).setTextColor(ContextCompat.getColor(requireContext(), 2131034910));
        }
        TileClickHandler tileClickHandler2 = new TileClickHandler(this, 0);
        TileAdapter membersAdapter = new TileAdapter(tileClickHandler2);
        this.adapter = membersAdapter;
        // Only a real change of the flag touches the adapter's range from 0 to its tile count.
        if (membersAdapter.isActive != zIsDarkTheme) {
            membersAdapter.isActive = zIsDarkTheme;
            membersAdapter.a_3.d(0, membersAdapter.tiles.size());
        }
        Resources resourcesM = getResources();
        Intrinsics.checkNotNullExpressionValue(resourcesM, "getResources(...)");
        int dimensionPixelSize = resourcesM.getDimensionPixelSize(2131100444);
        // Columns that fit the screen width, kept between 3 and 6.
        this.spanCount = RangesKt.coerceIn((int) (((resourcesM.getDisplayMetrics().widthPixels - ((int) (24 * resourcesM.getDisplayMetrics().density))) / dimensionPixelSize) / 1.0f), 3, 6);
        FolderPopupBinding folderPopupBinding4 = this.binding;
        Intrinsics.checkNotNull(folderPopupBinding4);
        requireContext();
        int i = this.spanCount;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), i);
        ((TouchTrackingRecyclerView) folderPopupBinding4.rvMembers).setLayoutManager(gridLayoutManager);
        FolderPopupBinding folderPopupBinding5 = this.binding;
        Intrinsics.checkNotNull(folderPopupBinding5);
        TileAdapter membersAdapter2 = this.adapter;
        if (membersAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        ((TouchTrackingRecyclerView) folderPopupBinding5.rvMembers).setAdapter(membersAdapter2);
        FolderPopupBinding folderPopupBinding6 = this.binding;
        Intrinsics.checkNotNull(folderPopupBinding6);
        ((TouchTrackingRecyclerView) folderPopupBinding6.rvMembers).setItemAnimator(null);
        // Spacing is 10 dp in pixels, for example 26 px at density 2.625.
        int iMax = (int) (10 * getResources().getDisplayMetrics().density);
        FolderPopupBinding folderPopupBinding7 = this.binding;
        Intrinsics.checkNotNull(folderPopupBinding7);
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(iMax);
        ((TouchTrackingRecyclerView) folderPopupBinding7.rvMembers).addItemDecoration(gridSpacingDecoration);
        TileAdapter membersAdapter3 = this.adapter;
        if (membersAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // TileDragCallback works on the same adapter and reports selection through
        // SelectionCallback. It gets separate start, end and drop listeners, plus a drop-zone
        // test, all bound to this fragment.
        SelectionCallback selectionCallback = new SelectionCallback(this, zIsDarkTheme);
        TileDragCallback tileDragCallback = new TileDragCallback(membersAdapter3, selectionCallback);
        tileDragCallback.dragStartListener = new TileClickHandler(this, 1);
        tileDragCallback.dragEndListener = new TileClickHandler(this, 2);
        tileDragCallback.dropListener = new TaskRunner(5, this);
        FolderPopupBinding folderPopupBinding8 = this.binding;
        Intrinsics.checkNotNull(folderPopupBinding8);
        TouchTrackingRecyclerView touchTrackingRecyclerView = (TouchTrackingRecyclerView) folderPopupBinding8.rvMembers;
        Intrinsics.checkNotNullExpressionValue(touchTrackingRecyclerView, "rvMembers");
        tileDragCallback.touchRecycler = touchTrackingRecyclerView;
        tileDragCallback.dropZoneTest = new DispatchLambda(1, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(tileDragCallback);
        FolderPopupBinding folderPopupBinding9 = this.binding;
        Intrinsics.checkNotNull(folderPopupBinding9);
        itemTouchHelper.attachToRecyclerView((TouchTrackingRecyclerView) folderPopupBinding9.rvMembers);
        // Both are started only after the adapter, layout manager and drag helper are in place.
        new FolderLifecycleStarter(this).start();
        new FolderLifecycleCollector(this).start();
        FolderPopupBinding folderPopupBinding10 = this.binding;
        Intrinsics.checkNotNull(folderPopupBinding10);
        ActionClickListener actionClickListener = new ActionClickListener(3, this);
        ((View) folderPopupBinding10.scrim).setOnClickListener(actionClickListener);
        // The edit_tile result is listened for on the child fragment manager, where openEditDialog
        // shows its dialog. The listener is tied to the view lifecycle, so it goes away with the
        // view.
        getChildFragmentManager().setFragmentResultListener("edit_tile", getViewLifecycleOwner(), new FragmentResultHandler(4, this));
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialogOnCreateDialog = super.onCreateDialog(bundle);
        Window window = dialogOnCreateDialog.getWindow();
        if (window != null) {
            // Transparent window with no dim and no window animation, stretched to match its
            // parent both ways, so the fragment's own scrim and card animations are all the user
            // sees.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.0f);
            window.setWindowAnimations(0);
            window.setLayout(-1, -1);
        }
        return dialogOnCreateDialog;
    }

    public final void dismissAnimated() {
        // Repeated calls, for example from the scrim and from openTile, return here after the
        // first.
        if (this.dismissing) {
            return;
        }
        this.dismissing = true;
        // If the fragment isn't added or its view is gone, there is nothing to animate, and the
        // dialog is dismissed at once with state loss allowed.
        if (isAdded()) {
            FolderPopupBinding folderPopupBinding = this.binding;
            if (folderPopupBinding != null) {
                ((LinearLayout) folderPopupBinding.card).animate().translationX(this.collapseTargetX).translationY(this.collapseTargetY).scaleX(0.3f).scaleY(0.3f).alpha(0.4f).setDuration(170L).setInterpolator(new AccelerateInterpolator()).withEndAction(new RevealRunnable(this, 1)).start();
                FolderPopupBinding folderPopupBinding2 = this.binding;
                Intrinsics.checkNotNull(folderPopupBinding2);
                ((View) folderPopupBinding2.scrim).animate().alpha(0.0f).setDuration(170L).start();
                return;
            }
        }
        dismissAllowingStateLoss();
    }

    /** Opens the add/edit bookmark dialog for a member tile, in edit mode. */
    public final void openEditDialog(TileEntity entity) {
        AddBookmarkDialog dialog = new AddBookmarkDialog();
        Bundle args = new Bundle();
        args.putLong("editId", entity.entityId);
        args.putString("editTitle", entity.title);
        args.putString("editUrl", entity.url);
        // A tile without a folder is sent with folder id 0.
        args.putLong("editFolderId", entity.folderId != null ? entity.folderId.longValue() : 0L);
        args.putInt("titleRes", 2131820950);
        dialog.setArguments(args);
        // Shown on the child fragment manager, the same one the edit_tile listener is registered
        // on.
        dialog.show(getChildFragmentManager(), "AddTileDialog");
    }

    public final TileViewModel getViewModel() {
        // The lazy creates the view model on first access and returns the same instance
        // afterwards.
        return (TileViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View viewInflate = layoutInflater.inflate(2131427378, viewGroup, false);
        // i always holds the id being looked up, so the exception names the first missing view.
        int i = 2131231180;
        // Each required child is looked up in turn, and any null falls through to the exception.
        LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(viewInflate, 2131231180);
        if (linearLayout != null) {
            // The inflated root is itself the FrameLayout, so it needs no lookup.
            FrameLayout frameLayout = (FrameLayout) viewInflate;
            i = 2131231225;
            TouchTrackingRecyclerView touchTrackingRecyclerView = (TouchTrackingRecyclerView) ViewFinder.findChildViewById(viewInflate, 2131231225);
            if (touchTrackingRecyclerView != null) {
                i = 2131231234;
                View viewO = ViewFinder.findChildViewById(viewInflate, 2131231234);
                if (viewO != null) {
                    i = 2131231364;
                    TextView textView = (TextView) ViewFinder.findChildViewById(viewInflate, 2131231364);
                    if (textView != null) {
                        i = 2131231369;
                        TextView textView2 = (TextView) ViewFinder.findChildViewById(viewInflate, 2131231369);
                        if (textView2 != null) {
                            i = 2131231379;
                            TextView textView3 = (TextView) ViewFinder.findChildViewById(viewInflate, 2131231379);
                            if (textView3 != null) {
                                this.binding = new FolderPopupBinding(linearLayout, frameLayout, touchTrackingRecyclerView, viewO, textView, textView2, textView3);
                                // Start hidden and shrunk; the reveal animation runs in H().
                                viewO.setAlpha(0.0f);
                                FolderPopupBinding folderPopupBinding = this.binding;
                                Intrinsics.checkNotNull(folderPopupBinding);
                                ((LinearLayout) folderPopupBinding.card).setAlpha(0.0f);
                                FolderPopupBinding folderPopupBinding2 = this.binding;
                                Intrinsics.checkNotNull(folderPopupBinding2);
                                ((LinearLayout) folderPopupBinding2.card).setScaleX(0.3f);
                                FolderPopupBinding folderPopupBinding3 = this.binding;
                                Intrinsics.checkNotNull(folderPopupBinding3);
                                ((LinearLayout) folderPopupBinding3.card).setScaleY(0.3f);
                                FolderPopupBinding folderPopupBinding4 = this.binding;
                                Intrinsics.checkNotNull(folderPopupBinding4);
                                FrameLayout root = (FrameLayout) folderPopupBinding4.root;
                                Intrinsics.checkNotNullExpressionValue(root, "root");
                                return root;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
    }
}
