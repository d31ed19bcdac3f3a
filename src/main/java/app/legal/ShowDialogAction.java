/*
 * Runs one of five About-screen actions when invoked, picked by variant. Variants 0 and 1 navigate
 * to one destination with "doc" set to "terms" or "privacy", the same key LegalLinkSpan uses.
 * Variants 2 and 3, and every other value, build an alert dialog through WallpaperUtils, show it
 * and recolor its message view. Variant 2 shows a dialog with one plain button. Variant 3 shows a
 * confirmation whose positive button gets a DialogActionListener with a formatted label. Other
 * values show a confirmation whose positive button is DialogClickListener variant 0.
 */
package app.legal;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import android.content.Context;
import android.widget.TextView;

import app.document.WallpaperPrefs;
import app.document.WallpaperUtils;

import com.tordarix.tiles.legal.AboutFragment;
import kotlin.Unit;
import androidx.core.content.ContextCompat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Callback used by AboutFragment. Every variant returns Unit.INSTANCE, so the return value never reports
 * an outcome.
 */
public final class ShowDialogAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    // Selects which of the merged actions runs.
    public final int variant;
    /**
     * Every variant acts through this fragment, for navigation, the context of dialogs and theme
     * checks, and string lookups.
     */
    public final AboutFragment fragment;

    public ShowDialogAction(AboutFragment aboutFragment, int variant) {
        super(0);
        this.variant = variant;
        this.fragment = aboutFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                AboutFragment aboutFragment = this.fragment;
                // Variants 0 and 1 differ only in the "doc" value passed to this destination.
                NavHostFragment.findNavController(aboutFragment).navigate(2131230772, BundleKt.bundleOf(new kotlin.Pair("doc", "terms")));
                break;
            case 1:
                AboutFragment aboutFragment2 = this.fragment;
                NavHostFragment.findNavController(aboutFragment2).navigate(2131230772, BundleKt.bundleOf(new kotlin.Pair("doc", "privacy")));
                break;
            case 2:
                Fragment baseFragment = this.fragment;
                MaterialAlertDialogBuilder dialogBuilder = WallpaperUtils.createAlertDialogBuilder(baseFragment.requireContext());
                dialogBuilder.setTitle(2131820777);
                dialogBuilder.setMessage(2131820776);
                // With a null listener the positive button only closes the dialog.
                dialogBuilder.setPositiveButton(2131820597, null);
                // The message color is chosen by the theme check after show(); if the lookup
                // returns null, the default color stays.
                TextView textView = (TextView) dialogBuilder.show().findViewById(android.R.id.message);
                if (textView != null) {
                    Context context = baseFragment.requireContext();
                    textView.setTextColor(context.getColor(WallpaperPrefs.isDarkTheme(context) ? 2131034909 : 2131034911));
                }
                break;
            case 3:
                Fragment baseFragment2 = this.fragment;
                // The same label string is formatted into the message and handed to
                // DialogActionListener, so both refer to the same text.
                String label = baseFragment2.getString(2131820900);
                MaterialAlertDialogBuilder dialogBuilder2 = WallpaperUtils.createAlertDialogBuilder(baseFragment2.requireContext());
                dialogBuilder2.setTitle(2131820705);
                dialogBuilder2.setMessage(baseFragment2.getString(2131820704, label));
                dialogBuilder2.setNegativeButton(2131820589, null);
                // The negative button has no listener, so only the positive button starts an
                // action.
                dialogBuilder2.setPositiveButton(2131820703, new DialogActionListener(baseFragment2, 0, label));
                TextView textView2 = (TextView) dialogBuilder2.show().findViewById(android.R.id.message);
                if (textView2 != null) {
                    Context context2 = baseFragment2.requireContext();
                    textView2.setTextColor(context2.getColor(WallpaperPrefs.isDarkTheme(context2) ? 2131034909 : 2131034911));
                }
                break;
            default:
                Fragment baseFragment3 = this.fragment;
                MaterialAlertDialogBuilder dialogBuilder3 = WallpaperUtils.createAlertDialogBuilder(baseFragment3.requireContext());
                dialogBuilder3.setTitle(2131820907);
                dialogBuilder3.setMessage(2131820906);
                dialogBuilder3.setNegativeButton(2131820589, null);
                // Confirming runs DialogClickListener variant 0, which removes the stored consent
                // keys and finishes the activity along with those below it that share its
                // affinity.
                dialogBuilder3.setPositiveButton(2131820904, new DialogClickListener(0, baseFragment3));
                // The message view is looked up on the built dialog, as in the variants above.
                TextView textView3 = (TextView) dialogBuilder3.show().findViewById(android.R.id.message);
                if (textView3 != null) {
                    // Unlike variants 2 and 3, this message color is fixed and does not follow the
                    // dark-theme check.
                    textView3.setTextColor(ContextCompat.getColor(baseFragment3.requireContext(), 2131034171));
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
