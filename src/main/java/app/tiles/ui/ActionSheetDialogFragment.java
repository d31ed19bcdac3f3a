/*
 * A bottom-sheet menu of actions for a tile or folder, configured entirely from its arguments
 * bundle. onCreateView inflates the layout and binds every required view. onViewCreated reads
 * mode, title, subtitle and flags to pick the header icon, show or hide each row and attach an
 * ActionCallback to each row. onStart restyles the window for phone or tablet and installs a
 * drag-to-dismiss touch listener. The host sets the public callback fields, which ActionCallback
 * reads when a row is clicked, and the sheet stays registered in ViewFinder.activeSheet from start
 * until its view is destroyed.
 */
package app.tiles.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.document.WallpaperPrefs;
import app.legal.CallbackClickListener;
import app.binding.row.ItemSheetRowBinding;
import app.tasks.IndexedRunnable;
import databinding.SheetTileActionsBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.FloatRef;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import kotlin.text.StringsKt;
import support.ViewFinder;
import androidx.core.widget.ImageViewCompat;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

public final class ActionSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Created in onCreateView and set to null in onDestroyView. onViewCreated and onStart read it
     * only between those two points.
     */
    public SheetTileActionsBinding binding;
    /**
     * Set from WallpaperPrefs in onViewCreated. bindAction then uses it for row colors and onStart
     * for the background, so onStart depends on onViewCreated having run first.
     */
    public boolean isDarkTheme;
    /**
     * Receives -1 from the previous-page row and 1 from the next-page row.
     */
    public Function1 pageCallback;
    /**
     * Each Function0 below is run by its matching row through ActionCallback. One left null only
     * makes that row dismiss the sheet.
     */
    public Function0 onOpen;
    public Function0 onEdit;
    public Function0 onRename;
    public Function0 onMove;
    public Function0 onRemove;
    public Function0 onCopy;
    public Function0 onDissolve;
    public Function0 onDelete;
    /** Set by the folder screens; the sheet has no share row, so nothing runs it. */
    public Function0 onShare;

    @Override
    public final void onDestroyView() {
        // Clears the shared reference only if it still points at this sheet, so a sheet started
        // afterwards stays registered.
        if (ViewFinder.activeSheet == this) {
            ViewFinder.activeSheet = null;
        }
        // Dropping the binding releases the destroyed view hierarchy, since the fragment can
        // outlive its view.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        View view;
        int bgResId;
        super.onStart();
        // Registered on every start. onDestroyView removes the registration.
        ViewFinder.activeSheet = this;
        Configuration configuration = getResources().getConfiguration();
        // A smallest width of 600dp or more is treated as a tablet.
        boolean isTablet = Math.min(configuration.screenWidthDp, configuration.screenHeightDp) >= 600;
        SheetTileActionsBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // Four backgrounds cover tablet or phone crossed with dark or light. The combined test
        // comes first, so a dark tablet gets its own resource instead of the plain tablet one.
        if (isTablet && this.isDarkTheme) {
            bgResId = 2131165330;
        } else if (isTablet) {
            bgResId = 2131165329;
        } else if (this.isDarkTheme) {
            bgResId = 2131165328;
        } else {
            bgResId = 2131165327;
        }
        binding.root.setBackgroundResource(bgResId);
        Dialog currentDialog = getDialog();
        if (currentDialog == null) {
            view = null;
        } else {
            // Looks up the sheet container inside the dialog. The tablet branch below searches for
            // the same id in the window.
            view = currentDialog.findViewById(2131230936);
        }
        if (view != null) {
            // Clear the backgrounds of the sheet container and all of its parents.
            View sheetView = view;
            sheetView.setBackgroundColor(0);
            ViewParent parent = sheetView.getParent();
            // Climbs the parent chain until a parent is no longer a View, clearing each one, so
            // only the background set on binding.root is drawn.
            while (parent instanceof View) {
                ((View) parent).setBackgroundColor(0);
                parent = parent.getParent();
            }
        }
        Dialog dimDialog = getDialog();
        if (dimDialog != null) {
            Window window = dimDialog.getWindow();
            if (window != null) {
                // A zero dim amount plus clearing flag 2 (FLAG_DIM_BEHIND) leaves the screen
                // behind the sheet undimmed. onCreateDialog already set the dim amount, and this
                // step also removes the flag.
                window.setDimAmount(0.0F);
                window.clearFlags(2);
            }
        }
        // Twice the platform touch slop, so a drag must go clearly past normal finger jitter
        // before the sheet closes. For example, a slop of 8 px gives 16 px.
        float touchSlop = ((float) ViewConfiguration.get(requireContext()).getScaledTouchSlop()) * 2.0F;
        // New holders are made on each start and shared only with the new listener, which replaces
        // any listener set by an earlier start.
        FloatRef baseX = new FloatRef();
        FloatRef baseY = new FloatRef();
        BooleanRef hasBase = new BooleanRef();
        View view2 = getView();
        if (view2 != null) {
            view2.setOnTouchListener(new DialogTouchListener(
                    baseX, baseY, hasBase, touchSlop, this));
        }
        Configuration layoutConfiguration = getResources().getConfiguration();
        // The same smallest-width test of 600 dp as isTablet, evaluated again from a fresh
        // configuration read.
        if (Math.min(layoutConfiguration.screenWidthDp, layoutConfiguration.screenHeightDp) >= 600) {
            Dialog tabletDialog = getDialog();
            if (tabletDialog != null) {
                Window tabletWindow = tabletDialog.getWindow();
                if (tabletWindow != null) {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    // Gravity 17 is CENTER, so on tablets the sheet sits in the middle of the
                    // screen instead of at the bottom.
                    tabletWindow.setGravity(17);
                    tabletWindow.setBackgroundDrawable(new ColorDrawable(0));
                    // Posted to the decor view, so the runnable runs on the UI thread after
                    // onStart has returned.
                    tabletWindow.getDecorView().post(new IndexedRunnable(14, this));
                    // The width is 42% of the screen, clamped to 320 to 480 dp, and the height is
                    // -2 (WRAP_CONTENT). For example, at density 2, a 1600 px screen gives 672,
                    // which lies inside 640 to 960, while a 1200 px screen gives 504, which is
                    // raised to 640.
                    int calculated = (int) (((float) dm.widthPixels) * 0.42F);
                    tabletWindow.setLayout(RangesKt.coerceIn(calculated,
                            (int) (dm.density * 320.0F), (int) (dm.density * 480.0F)), -2);
                    View bottomSheet = tabletWindow.findViewById(2131230936);
                    if (bottomSheet != null) {
                        ViewGroup.LayoutParams lp = bottomSheet.getLayoutParams();
                        // The container's width is set to WRAP_CONTENT so it follows the window
                        // width set above instead of its earlier setting.
                        lp.width = -2;
                        bottomSheet.setLayoutParams(lp);
                    }
                    View dragIndicator;
                    View view3 = getView();
                    if (view3 == null) {
                        dragIndicator = null;
                    } else {
                        dragIndicator = view3.findViewById(2131231256);
                    }
                    if (dragIndicator != null) {
                        // 8 is GONE. The drag indicator is hidden on tablets only, while the phone
                        // branch leaves it shown.
                        dragIndicator.setVisibility(8);
                    }
                }
            }
        } else {
            Dialog phoneDialog = getDialog();
            if (phoneDialog != null) {
                Window phoneWindow = phoneDialog.getWindow();
                if (phoneWindow != null) {
                    // On phones only the window background is cleared. Gravity, size and the
                    // indicator keep their defaults.
                    phoneWindow.setBackgroundDrawable(new ColorDrawable(0));
                }
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Missing string arguments fall back to defaults: mode becomes tile, and title and
        // subtitle become empty. The bundle itself must exist, or requireArguments throws.
        BaseBundle args = requireArguments();
        String mode = args.getString("mode");
        if (mode == null) mode = "tile";
        String title = args.getString("title");
        if (title == null) {
            title = "";
        }
        String subtitle = args.getString("subtitle");
        if (subtitle == null) {
            subtitle = "";
        }
        this.isDarkTheme = WallpaperPrefs.isDarkTheme(requireContext());
        Context ctx = requireContext();
        boolean dark = this.isDarkTheme;
        // Only the dark theme overrides the title, subtitle and divider colors. In light theme
        // they keep the layout's colors.
        if (dark) {
            TextView tvTitle = this.binding.tvTitle;
            tvTitle.setTextColor(ContextCompat.getColor(ctx, 2131034909));
            this.binding.tvSubtitle.setTextColor(ContextCompat.getColor(ctx, 2131034910));
            View divider = this.binding.divider;
            divider.setBackgroundColor(ContextCompat.getColor(ctx, 2131034910));
        }

        this.binding.tvTitle.setText(title);
        this.binding.tvSubtitle.setText(subtitle);
        TextView text = this.binding.tvSubtitle;
        Intrinsics.checkNotNullExpressionValue(text, "tvSubtitle");
        CharSequence charSequence = subtitle;
        int i = 0;
        // A blank subtitle, including the empty default, hides the subtitle view (8 is GONE). Any
        // other text leaves it visible (0).
        if (StringsKt.isBlank(charSequence)) {
            i = 8;
        }
        text.setVisibility(i);

        BaseBundle bundle = requireArguments();
        // Folder mode shows a fixed image tinted white (-1) with 12 dp padding. Every other mode
        // draws an avatar bitmap from the title and url arguments.
        if (mode.equals("folder")) {
            this.binding.icon.setBackgroundResource(2131165310);
            this.binding.icon.setImageResource(2131165388);
            ColorStateList c = ColorStateList.valueOf(-1);
            ImageViewCompat.setImageTintList(this.binding.icon, c);
            this.binding.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int padding = (int) (12 * this.getResources().getDisplayMetrics().density);
            this.binding.icon.setPadding(padding, padding, padding, padding);
        } else {
            // 52 dp converted to pixels for the avatar size. For example, density 3 gives 156 px.
            int iconSizePx = (int) (52 * this.getResources().getDisplayMetrics().density);
            String titleForAvatar = bundle.getString("title");
            if (titleForAvatar == null) {
                titleForAvatar = "";
            }
            String url = bundle.getString("url");
            if (url == null) {
                url = "";
            }
            Bitmap createAvatar = AvatarBitmaps.createAvatar(iconSizePx, titleForAvatar, url);
            this.binding.icon.setImageBitmap(createAvatar);
        }

        BaseBundle actionArgs = requireArguments();

        int openIcon = 2131165405;
        int openLabel = 2131820892;
        boolean isDestructive = false;
        // The open row is always shown and bound, with index 1.
        this.bindAction((ItemSheetRowBinding) this.binding.actionOpen, openIcon, openLabel, isDestructive, new ActionCallback(this, 1));

        LinearLayout rowPrev = (LinearLayout) ((ItemSheetRowBinding) this.binding.actionMovePrev).root;
        Intrinsics.checkNotNullExpressionValue(rowPrev, "getRoot(...)");
        // Each page row is visible and bound only when its flag is true. A missing flag reads as
        // false, so the row stays hidden.
        rowPrev.setVisibility(actionArgs.getBoolean("canPrevPage") ? 0 : 8);
        if (actionArgs.getBoolean("canPrevPage")) {
            this.bindAction((ItemSheetRowBinding) this.binding.actionMovePrev, 2131165407, 2131820889, isDestructive, new ActionCallback(this, 2));
        }
        LinearLayout rowNext = (LinearLayout) ((ItemSheetRowBinding) this.binding.actionMoveNext).root;
        Intrinsics.checkNotNullExpressionValue(rowNext, "getRoot(...)");
        rowNext.setVisibility(actionArgs.getBoolean("canNextPage") ? 0 : 8);
        if (actionArgs.getBoolean("canNextPage")) {
            this.bindAction((ItemSheetRowBinding) this.binding.actionMoveNext, 2131165406, 2131820888, isDestructive, new ActionCallback(this, 3));
        }

        LinearLayout rowEdit = (LinearLayout) ((ItemSheetRowBinding) this.binding.actionEdit).root;
        Intrinsics.checkNotNullExpressionValue(rowEdit, "getRoot(...)");
        // Tile mode shows edit and folder mode shows rename. A mode that is neither hides both
        // rows, yet the else branch still binds the hidden rename row.
        rowEdit.setVisibility(mode.equals("tile") ? 0 : 8);
        LinearLayout rowRename = (LinearLayout) ((ItemSheetRowBinding) this.binding.actionRename).root;
        Intrinsics.checkNotNullExpressionValue(rowRename, "getRoot(...)");
        rowRename.setVisibility(mode.equals("folder") ? 0 : 8);
        if (mode.equals("tile")) {
            this.bindAction((ItemSheetRowBinding) this.binding.actionEdit, 2131165384, 2131820887, isDestructive, new ActionCallback(this, 4));
        } else {
            this.bindAction((ItemSheetRowBinding) this.binding.actionRename, 2131165384, 2131820894, isDestructive, new ActionCallback(this, 5));
        }

        // Move needs tile mode, a tile not already in a folder, and hasFolders true. For example,
        // a tile inside a folder gets remove instead.
        boolean showMove = mode.equals("tile") && !actionArgs.getBoolean("inFolder");
        if (showMove) {
            showMove = actionArgs.getBoolean("hasFolders");
        }
        LinearLayout rowMove = (LinearLayout) ((ItemSheetRowBinding) this.binding.actionMove).root;
        Intrinsics.checkNotNullExpressionValue(rowMove, "getRoot(...)");
        rowMove.setVisibility(showMove ? 0 : 8);
        if (showMove) {
            this.bindAction((ItemSheetRowBinding) this.binding.actionMove, 2131165388, 2131820890, isDestructive, new ActionCallback(this, 6));
        }

        // Remove is shown exactly when move's inFolder condition is reversed, so a tile never
        // shows both rows.
        boolean showRemove = mode.equals("tile") && actionArgs.getBoolean("inFolder");
        LinearLayout rowRemove = (LinearLayout) ((ItemSheetRowBinding) this.binding.actionRemove).root;
        Intrinsics.checkNotNullExpressionValue(rowRemove, "getRoot(...)");
        rowRemove.setVisibility(showRemove ? 0 : 8);
        if (showRemove) {
            this.bindAction((ItemSheetRowBinding) this.binding.actionRemove, 2131165389, 2131820893, isDestructive, new ActionCallback(this, 7));
        }

        LinearLayout rowCopy = (LinearLayout) ((ItemSheetRowBinding) this.binding.actionCopy).root;
        Intrinsics.checkNotNullExpressionValue(rowCopy, "getRoot(...)");
        // Copy appears only in tile mode. Together with the checks above, a mode other than tile
        // or folder shows only open, delete and any page rows.
        rowCopy.setVisibility(mode.equals("tile") ? 0 : 8);
        if (mode.equals("tile")) {
            this.bindAction((ItemSheetRowBinding) this.binding.actionCopy, 2131165395, 2131820883, isDestructive, new ActionCallback(this, 8));
        }

        LinearLayout rowDissolve = (LinearLayout) ((ItemSheetRowBinding) this.binding.actionDissolve).root;
        Intrinsics.checkNotNullExpressionValue(rowDissolve, "getRoot(...)");
        rowDissolve.setVisibility(mode.equals("folder") ? 0 : 8);
        if (mode.equals("folder")) {
            // Index 9 reaches ActionCallback's default branch, which runs onDissolve.
            this.bindAction((ItemSheetRowBinding) this.binding.actionDissolve, 2131165389, 2131820886, isDestructive, new ActionCallback(this, 9));
        }

        // Delete is always shown and uses the destructive color. Its label is chosen by mode, and
        // any non-folder mode gets the tile label.
        int deleteLabel = mode.equals("folder") ? 2131820884 : 2131820885;
        this.bindAction((ItemSheetRowBinding) this.binding.actionDelete, 2131165380, deleteLabel, true, new ActionCallback(this, 0));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // A transparent background and zero dim are applied as soon as the dialog exists, before
        // onStart styles it further.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.0F);
        }
        return dialog;
    }

    /**
     * Styles one sheet row. The icon tint and the label text share one color: the destructive
     * color when isDestructive is set, otherwise a theme color chosen by isDarkTheme. A click
     * anywhere on the row root runs onClick. The method reads isDarkTheme, so it must be called
     * after onViewCreated has set that field.
     */
    public final void bindAction(ItemSheetRowBinding row, int iconResId, int labelResId, boolean isDestructive,
                                 Function0 onClick) {
        Context context = this.requireContext();
        int iconColor;
        if (isDestructive) {
            iconColor = ContextCompat.getColor(context, 2131034171);
        } else {
            int i = 2131034911;
            if (this.isDarkTheme) {
                i = 2131034909;
            }
            iconColor = ContextCompat.getColor(context, i);
        }
        ImageView imageView = (ImageView) row.icon;
        imageView.setImageResource(iconResId);
        ColorStateList iconTint = ColorStateList.valueOf(iconColor);
        ImageViewCompat.setImageTintList(imageView, iconTint);

        String label = context.getString(labelResId);
        TextView textView = (TextView) row.label;
        textView.setText(label);
        textView.setTextColor(iconColor);
        ((LinearLayout) row.root).setOnClickListener(new CallbackClickListener(onClick, 1));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(2131427382, container, false);
        // Each required child is looked up in a fixed order, and id is updated before each lookup,
        // so if one is missing the exception names that view. The binding is built only when every
        // lookup succeeds. The view found at the drag-indicator id is required but not stored in
        // the binding, and onStart finds it again by id.
        int id = 2131230788;
        View child1 = ViewFinder.findChildViewById(root, 2131230788);
        if (child1 != null) {
            ItemSheetRowBinding row1 = ItemSheetRowBinding.bind(child1);
            id = 2131230789;
            child1 = ViewFinder.findChildViewById(root, 2131230789);
            if (child1 != null) {
                ItemSheetRowBinding row2 = ItemSheetRowBinding.bind(child1);
                id = 2131230790;
                child1 = ViewFinder.findChildViewById(root, 2131230790);
                if (child1 != null) {
                    ItemSheetRowBinding row3 = ItemSheetRowBinding.bind(child1);
                    id = 2131230793;
                    child1 = ViewFinder.findChildViewById(root, 2131230793);
                    if (child1 != null) {
                        ItemSheetRowBinding row4 = ItemSheetRowBinding.bind(child1);
                        id = 2131230803;
                        child1 = ViewFinder.findChildViewById(root, 2131230803);
                        if (child1 != null) {
                            ItemSheetRowBinding row5 = ItemSheetRowBinding.bind(child1);
                            id = 2131230804;
                            child1 = ViewFinder.findChildViewById(root, 2131230804);
                            if (child1 != null) {
                                ItemSheetRowBinding row6 = ItemSheetRowBinding.bind(child1);
                                id = 2131230805;
                                child1 = ViewFinder.findChildViewById(root, 2131230805);
                                if (child1 != null) {
                                    ItemSheetRowBinding row7 = ItemSheetRowBinding.bind(child1);
                                    id = 2131230806;
                                    child1 = ViewFinder.findChildViewById(root, 2131230806);
                                    if (child1 != null) {
                                        ItemSheetRowBinding row8 = ItemSheetRowBinding.bind(child1);
                                        id = 2131230807;
                                        child1 = ViewFinder.findChildViewById(root, 2131230807);
                                        if (child1 != null) {
                                            ItemSheetRowBinding row9 = ItemSheetRowBinding.bind(child1);
                                            id = 2131230808;
                                            child1 = ViewFinder.findChildViewById(root, 2131230808);
                                            if (child1 != null) {
                                                ItemSheetRowBinding row10 = ItemSheetRowBinding.bind(child1);
                                                id = 2131230949;
                                                View divider = ViewFinder.findChildViewById(root, 2131230949);
                                                if (divider != null) {
                                                    id = 2131231053;
                                                    ImageView icon = (ImageView) ViewFinder.findChildViewById(root, 2131231053);
                                                    if (icon != null) {
                                                        id = 2131231256;
                                                        child1 = ViewFinder.findChildViewById(root, 2131231256);
                                                        if (child1 != null) {
                                                            id = 2131231389;
                                                            TextView tvSubtitle = (TextView) ViewFinder.findChildViewById(root, 2131231389);
                                                            if (tvSubtitle != null) {
                                                                id = 2131231391;
                                                                TextView tvTitle = (TextView) ViewFinder.findChildViewById(root, 2131231391);
                                                                if (tvTitle != null) {
                                                                    this.binding = new SheetTileActionsBinding((LinearLayout) root, row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, divider, icon, tvSubtitle, tvTitle);
                                                                    LinearLayout root1 = (LinearLayout) root;
                                                                    Intrinsics.checkNotNullExpressionValue(root1, "getRoot(...)");
                                                                    return root1;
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
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the last id tried into a
        // readable name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
