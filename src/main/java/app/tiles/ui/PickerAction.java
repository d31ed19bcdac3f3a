package app.tiles.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import com.tordarix.tiles.tiles.ui.TilesFragment;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import a3.g_2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import app.databinding.DialogWallpaperBinding;
import app.document.WallpaperPrefs;
import app.jobs.CheckAndLoadKt;
import app.jobs.TileViewModel;
import app.tiles.model.MemberListItem;
import app.tiles.model.PlaceholderItem;
import app.tasks.SwitchTask;
import app.databinding.SearchBinding;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.core.content.ContextCompat;
import app.view.ViewFinder;
import kotlin.collections.CollectionsKt;

/**
 * Kind picks the action run against fragment. Every kind returns Unit.INSTANCE.
 */
public final class PickerAction extends Lambda implements Function0 {
    /**
     * Selects which branch invoke runs. It is fixed at construction, and super(0) gives the lambda
     * arity zero to match Function0.
     */
    public final int kind;
    public final TilesFragment fragment;

    public PickerAction(TilesFragment fragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        TilesFragment fragment = this.fragment;
        Unit it = Unit.INSTANCE;
        switch(this.kind) {
            case 0:
                fragment.getClass();
                // Kinds 0 and 5 and any value above 6 each navigate to a different destination id.
                // Kind 0 returns straight away; the others reach the common return.
                NavHostFragment.findNavController(fragment).navigate(2131230814, null);
                return it;
            case 1:
                // Builds and shows the wallpaper picker dialog
                Context ctx = fragment.P();
                // The background id in effect when the dialog opens is stored on the fragment
                // twice and passed as orig to the scrim, button, back-key and dismiss listeners.
                String orig = WallpaperPrefs.getBackgroundId(ctx);
                fragment.currentWallpaperId = orig;
                List themes = WallpaperPrefs.themeIds;
                // The selected index comes from the raw bg_id preference in the wall store, with
                // no value treated as follow. An id not in themeIds makes indexOf return -1, which
                // falls back to index 0.
                String storedId = ctx.getSharedPreferences("wall", 0).getString("bg_id", null);
                int savedIndex = themes.indexOf(storedId == null ? "follow" : storedId);
                if (savedIndex < 0) {
                    savedIndex = 0;
                }

                fragment.selectedThemeIndex = savedIndex;
                fragment.pendingWallpaperId = orig;
                (new File(ctx.getFilesDir(), "wall_custom_pending.jpg")).delete();
                boolean dark = WallpaperPrefs.isDarkTheme(ctx);
                View content = fragment.j().inflate(2131427383, null, false);
                FrameLayout frameLayout = null;
                LinearLayout panel = null;
                DialogWallpaperBinding popupBinding = null;
                // missingId always holds the id about to be looked up. The first lookup that
                // returns null stops the chain, so the exception names that view. The binding is
                // built only when all eight views are found.
                int missingId = 2131230858;
                MaterialButton firstButton = (MaterialButton)ViewFinder.findChildViewById(content, 2131230858);
                if (firstButton != null) {
                    missingId = 2131230868;
                    MaterialButton secondButton = (MaterialButton)ViewFinder.findChildViewById(content, 2131230868);
                    if (secondButton != null) {
                        missingId = 2131230960;
                        panel = (LinearLayout)ViewFinder.findChildViewById(content, 2131230960);
                        if (panel != null) {
                            // The inflated root is used as the binding's root and as the dialog
                            // content.
                            frameLayout = (FrameLayout)content;
                            missingId = 2131231221;
                            LinearLayout optionList = (LinearLayout)ViewFinder.findChildViewById(content, 2131231221);
                            if (optionList != null) {
                                missingId = 2131231222;
                                if ((ScrollView)ViewFinder.findChildViewById(content, 2131231222) != null) {
                                    missingId = 2131231234;
                                    View scrim = ViewFinder.findChildViewById(content, 2131231234);
                                    if (scrim != null) {
                                        missingId = 2131231389;
                                        TextView firstLabel = (TextView)ViewFinder.findChildViewById(content, 2131231389);
                                        if (firstLabel != null) {
                                            missingId = 2131231391;
                                            TextView secondLabel = (TextView)ViewFinder.findChildViewById(content, 2131231391);
                                            if (secondLabel != null) {
                                                popupBinding = new DialogWallpaperBinding(frameLayout, firstButton, secondButton, panel, optionList, scrim, firstLabel, secondLabel);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (popupBinding == null) {
                    String resourceName = content.getResources().getResourceName(missingId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }

                Dialog dialog = new Dialog(ctx);
                dialog.setContentView(frameLayout);
                Window window = dialog.getWindow();
                if (window != null) {
                    // Transparent background, no dim and no window animation, laid out full size.
                    // The dialog's look therefore comes from its own scrim and card views.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.setDimAmount(0.0F);
                    window.setWindowAnimations(0);
                    window.setLayout(-1, -1);
                }

                SearchBinding screenBinding = fragment.binding;
                g_2.b(screenBinding);
                WindowInsets insets = screenBinding.a.getRootWindowInsets();
                // The system bar insets from the fragment's root view are added to the panel's
                // existing top and bottom padding. When no insets are available, the padding stays
                // unchanged.
                int padTop = panel.getPaddingTop() + (insets != null ? insets.getSystemWindowInsetTop() : 0);
                int padBottom = panel.getPaddingBottom() + (insets != null ? insets.getSystemWindowInsetBottom() : 0);
                panel.setPadding(panel.getPaddingLeft(), padTop, panel.getPaddingRight(), padBottom);
                float density = fragment.m().getDisplayMetrics().density;
                ViewGroup.LayoutParams params = panel.getLayoutParams();
                int scaledWidth = (int)((float)fragment.m().getDisplayMetrics().widthPixels * 0.85F);
                int maxWidth = (int)(340 * density);
                // Panel width is the smaller of 85% of screen width and 340dp. At 1080px and
                // density 3, 918 is below 1020, so 918 is used. At 1440px and density 2.5, 1224 is
                // above 850, so 850 is used.
                int panelWidth = scaledWidth > maxWidth ? maxWidth : scaledWidth;
                params.width = panelWidth;

                panel.setLayoutParams(params);
                // Ref.IntRef holders let the callback, the option listeners and the theme helpers
                // share the same colour values by reference.
                Ref.IntRef selectedColor = new Ref.IntRef();
                int primaryRes = dark ? 2131034909 : 2131034911;
                selectedColor.element = ContextCompat.getColor(ctx, primaryRes);
                Ref.IntRef unselectedColor = new Ref.IntRef();
                int secondaryRes = dark ? 2131034910 : 2131034912;
                unselectedColor.element = ContextCompat.getColor(ctx, secondaryRes);
                // Installed on the fragment before the theme colours are applied and the options
                // are built.
                fragment.drawerHost = new TilesLoadCallback(selectedColor, ctx, unselectedColor, popupBinding, fragment);
                TilesFragment.applyThemeColors(selectedColor, ctx, unselectedColor, popupBinding, fragment, dark);
                Iterator itr = themes.iterator();
                int themeIndex = 0;

                while(itr.hasNext()) {
                    Object theme = itr.next();
                    // The index can only go negative after an int overflow. Kotlin's
                    // throwIndexOverflow raises the error, and throw null just ends the branch for
                    // the compiler.
                    if (themeIndex < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }

                    String themeId = (String)theme;
                    // Each option is inflated against optionList without attaching, then added
                    // explicitly. Its listener receives the option's index in themeIds.
                    View themeOption = fragment.j().inflate(2131427403, (ViewGroup)popupBinding.optionList, false);
                    ImageView preview = themeOption.findViewById(2131231056);
                    g_2.b(preview);
                    fragment.loadPreview(preview, themeId);
                    TextView label = themeOption.findViewById(2131231371);
                    String labelText;
                    // Known theme ids get their own label. Any other id gets the default string.
                    switch(themeId) {
                        case "custom":
                            labelText = fragment.n(2131820997);
                            g_2.d("getString(...)", labelText);
                            break;
                        case "follow":
                            labelText = fragment.n(2131820999);
                            g_2.d("getString(...)", labelText);
                            break;
                        case "dusk":
                            labelText = fragment.n(2131820998);
                            g_2.d("getString(...)", labelText);
                            break;
                        case "mist":
                            labelText = fragment.n(2131821000);
                            g_2.d("getString(...)", labelText);
                            break;
                        case "teal":
                            labelText = fragment.n(2131821001);
                            g_2.d("getString(...)", labelText);
                            break;
                        case "beige":
                            labelText = fragment.n(2131820996);
                            g_2.d("getString(...)", labelText);
                            break;
                        case "white":
                            labelText = fragment.n(2131821003);
                            g_2.d("getString(...)", labelText);
                            break;
                        default:
                            labelText = fragment.n(2131821002);
                            g_2.d("getString(...)", labelText);
                    }

                    // The index is advanced after the option is added, so the first option's
                    // listener receives 0.
                    label.setText(labelText);
                    themeOption.setOnClickListener(new WallpaperOptionClickListener(themeIndex, fragment, popupBinding, ctx, selectedColor));
                    ((LinearLayout)popupBinding.optionList).addView(themeOption);
                    ++themeIndex;
                }

                // Highlighting runs only after every option is in the container it reads.
                fragment.themeOptionContainer = (LinearLayout)popupBinding.optionList;
                TilesFragment.updateThemeOptions(popupBinding, fragment, selectedColor);
                // One flag is shared by the scrim, cancel, reset, back-key and dismiss listeners,
                // so every way of closing sees the same dismissing state.
                Ref.BooleanRef isDismissing = new Ref.BooleanRef();
                // Panel starts off-screen and the scrim transparent until the reveal runs
                ((LinearLayout)popupBinding.card).setTranslationX(100000.0F);
                ((View)popupBinding.scrim).setAlpha(0.0F);
                ((LinearLayout)popupBinding.card).post(new SwitchTask(dialog, 13, popupBinding));
                ((View)popupBinding.scrim).setOnClickListener(new DialogActionClickListener(isDismissing, fragment, ctx, orig, popupBinding, dialog, 0));
                ((MaterialButton)popupBinding.btnCancel).setOnClickListener(new DialogActionClickListener(isDismissing, fragment, ctx, orig, popupBinding, dialog, 1));
                ((MaterialButton)popupBinding.btnReset).setOnClickListener(new DialogActionClickListener(isDismissing, fragment, ctx, orig, popupBinding, dialog, 2));
                // The back key is handled with the same arguments as the buttons, minus the action
                // number.
                dialog.setOnKeyListener(new DialogBackKeyListener(isDismissing, fragment, ctx, orig, popupBinding, dialog));
                // The dismiss listener gets the fragment, context, the flag and orig.
                dialog.setOnDismissListener(new DialogDismissListener(isDismissing, ctx, fragment, orig));
                dialog.show();
                break;
            case 2:
                // Drops placeholder entries from the page list
                Iterable iterable = fragment.allPages;
                ArrayList dest = new ArrayList();

                Iterator iterator = iterable.iterator();

                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    if (!((MemberListItem)element instanceof PlaceholderItem)) {
                        dest.add(element);
                    }
                }

                // If every entry is a placeholder, or the list is empty, nothing is replaced and
                // no toast is shown.
                if (!dest.isEmpty()) {
                    // The filtered list goes to the field, the displayed pages and the view model,
                    // in that order.
                    fragment.allPages = dest;
                    fragment.setPages(dest);
                    fragment.getViewModel().replaceTiles(dest);
                    Toast.makeText(fragment.P(), 2131820962, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                TileViewModel vm = fragment.getViewModel();
                FragmentResultHandler handler = new FragmentResultHandler(fragment, 1);
                // Kind 3 passes the view model to CheckAndLoad with a kind-1 FragmentResultHandler
                // for this fragment.
                CheckAndLoadKt.CheckAndLoad(vm, handler);
                break;
            case 4:
                fragment.fileLauncher.launch(new String[]{"*/*"});
                break;
            case 5:
                NavHostFragment.findNavController(fragment).navigate(2131230812, null);
                break;
            case 6:
                // Runs only while the fragment's view binding exists. It reapplies the background
                // id currently stored for the context.
                if (fragment.binding != null) {
                    List themeIds = WallpaperPrefs.themeIds;
                    fragment.applyWallpaper(WallpaperPrefs.getBackgroundId(fragment.P()));
                }
                break;
            default:
                fragment.getClass();
                NavHostFragment.findNavController(fragment).navigate(2131230818, null);
        }

        // Every kind except 0 reaches this return, with the same Unit value.
        return it;
    }
}
