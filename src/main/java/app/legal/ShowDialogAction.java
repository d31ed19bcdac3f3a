package app.legal;

import G0.A_2;

import android.content.Context;
import android.widget.TextView;

import app.document.WallpaperPrefs;
import app.document.WallpaperUtils;

import com.tordarix.tiles.legal.AboutFragment;

/**
 * Callback used by AboutFragment. Every variant returns N2.j.a, so the return value never reports
 * an outcome.
 */
public final class ShowDialogAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    // Selects which of the merged actions runs.
    public final int variant;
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
                // Terms and privacy open the same destination; only the "doc" argument, "terms" or
                // "privacy", differs.
                D.e_2.j(aboutFragment).m(2131230772, A3.d_2.k(new kotlin.Pair("doc", "terms")));
                break;
            case 1:
                AboutFragment aboutFragment2 = this.fragment;
                D.e_2.j(aboutFragment2).m(2131230772, A3.d_2.k(new kotlin.Pair("doc", "privacy")));
                break;
            case 2:
                A_2 baseFragment = this.fragment;
                Y1.b_2 dialogBuilder = WallpaperUtils.createAlertDialogBuilder(baseFragment.P());
                dialogBuilder.k(2131820777);
                h.b_2 alertParams = (h.b_2) dialogBuilder.N;
                alertParams.f = alertParams.a.getText(2131820776);
                dialogBuilder.j(2131820597, null);
                // The message view is looked up on the result of h(). It may be absent, hence the
                // null check.
                TextView textView = (TextView) dialogBuilder.h().findViewById(android.R.id.message);
                if (textView != null) {
                    Context context = baseFragment.P();
                    // The message color follows WallpaperPrefs.isDarkTheme and uses the same two
                    // colors as the consent dialog's title.
                    textView.setTextColor(context.getColor(WallpaperPrefs.isDarkTheme(context) ? 2131034909 : 2131034911));
                }
                break;
            case 3:
                A_2 baseFragment2 = this.fragment;
                // The same label is formatted into the message and handed to DialogActionListener,
                // so both use one string.
                String label = baseFragment2.n(2131820900);
                Y1.b_2 dialogBuilder2 = WallpaperUtils.createAlertDialogBuilder(baseFragment2.P());
                dialogBuilder2.k(2131820705);
                ((h.b_2) dialogBuilder2.N).f = baseFragment2.o(2131820704, label);
                dialogBuilder2.i(2131820589, null);
                dialogBuilder2.j(2131820703, new DialogActionListener(baseFragment2, 0, label));
                TextView textView2 = (TextView) dialogBuilder2.h().findViewById(android.R.id.message);
                if (textView2 != null) {
                    Context context2 = baseFragment2.P();
                    textView2.setTextColor(context2.getColor(WallpaperPrefs.isDarkTheme(context2) ? 2131034909 : 2131034911));
                }
                break;
            default:
                A_2 baseFragment3 = this.fragment;
                Y1.b_2 dialogBuilder3 = WallpaperUtils.createAlertDialogBuilder(baseFragment3.P());
                dialogBuilder3.k(2131820907);
                h.b_2 alertParams3 = (h.b_2) dialogBuilder3.N;
                alertParams3.f = alertParams3.a.getText(2131820906);
                dialogBuilder3.i(2131820589, null);
                // The confirm button runs DialogClickListener variant 0, which clears the stored
                // consent and finishes the task.
                dialogBuilder3.j(2131820904, new DialogClickListener(0, baseFragment3));
                // Here the message view is read from the built dialog's R.k field instead of
                // through findViewById.
                TextView textView3 = dialogBuilder3.h().R.k;
                if (textView3 != null) {
                    textView3.setTextColor(g0.b_2.a(baseFragment3.P(), 2131034171));
                }
                break;
        }
        return N2.j.a;
    }
}
