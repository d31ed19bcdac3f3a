/*
 * Builds the privacy consent dialog from an inflated layout, themes its texts and buttons, and
 * wires up its links and buttons. X inflates the layout, checks that all seven child views exist
 * and keeps them in a TileBinding. H reads that binding to apply light or dark colors, attach
 * LegalLinkSpan links for the terms and privacy labels, and set PrivacyClickListener on both
 * buttons; A clears the binding. H uses the binding without a null check, so it relies on X having
 * run and A not yet.
 */
package app.legal;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.TileBinding;

import app.document.WallpaperPrefs;
import app.document.WallpaperUtils;
import app.view.ViewFinder;

import com.google.android.material.button.MaterialButton;

import h.A_2;
import androidx.core.content.ContextCompat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class PrivacyConsentDialog extends A_2 {
    /**
     * Set only in X and cleared in A; it holds the views found in the inflated layout.
     */
    public TileBinding binding;

    @Override
    public final void A() {
        // The binding is dropped before super runs, so any later call of H would throw a
        // NullPointerException.
        this.binding = null;
        super.A();
    }

    @Override
    public final void H() {
        super.H();
        Context context = P();
        // Every color below is picked by this one theme check, so a theme change only shows after
        // H runs again.
        boolean darkTheme = WallpaperPrefs.isDarkTheme(context);
        int titleColor = ContextCompat.getColor(context, darkTheme ? 2131034909 : 2131034911);
        int bodyColor = ContextCompat.getColor(context, darkTheme ? 2131034910 : 2131034912);
        int accentColor = ContextCompat.getColor(context, darkTheme ? 2131034151 : 2131034152);
        TileBinding tileBinding = this.binding;
        ((TextView) tileBinding.headingText).setTextColor(accentColor);
        TileBinding tileBinding2 = this.binding;
        ((TextView) tileBinding2.titleText).setTextColor(titleColor);
        TileBinding tileBinding3 = this.binding;
        ((TextView) tileBinding3.introText).setTextColor(bodyColor);
        TileBinding tileBinding4 = this.binding;
        tileBinding4.footerText.setTextColor(bodyColor);
        TileBinding tileBinding5 = this.binding;
        tileBinding5.linksText.setTextColor(bodyColor);
        TileBinding tileBinding6 = this.binding;
        ((MaterialButton) tileBinding6.acceptButton).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        TileBinding tileBinding7 = this.binding;
        ((MaterialButton) tileBinding7.acceptButton).setTextColor(darkTheme ? -15000279 : -1);
        TileBinding tileBinding8 = this.binding;
        ((MaterialButton) tileBinding8.declineButton).setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, darkTheme ? 2131034900 : 2131034899)));
        TileBinding tileBinding9 = this.binding;
        ((MaterialButton) tileBinding9.declineButton).setTextColor(ContextCompat.getColor(context, darkTheme ? 2131034909 : 2131034912));
        String termsLabel = n(2131820700);
        String privacyLabel = n(2131820698);
        // The consent text is built by o from the two labels, and each label is then searched for
        // in that text so its link can be placed.
        String consentText = o(2131820696, termsLabel, privacyLabel);
        SpannableString spannableString = new SpannableString(consentText);
        int termsStart = i3.i.h0(consentText, termsLabel, 0, false, 6);
        // If i3.i.h0 returns a negative value, no terms link is added. Otherwise the span covers
        // termsLabel.length() characters from that start, so a start of 10 and a label of 5
        // characters cover 10 to 15.
        if (termsStart >= 0) {
            spannableString.setSpan(new LegalLinkSpan(accentColor, this, "terms"), termsStart, termsLabel.length() + termsStart, 33);
        }
        int privacyStart = i3.i.h0(consentText, privacyLabel, 0, false, 6);
        if (privacyStart >= 0) {
            spannableString.setSpan(new LegalLinkSpan(accentColor, this, "privacy"), privacyStart, privacyLabel.length() + privacyStart, 33);
        }
        TileBinding tileBinding10 = this.binding;
        tileBinding10.linksText.setText(spannableString);
        TileBinding tileBinding11 = this.binding;
        ((MaterialButton) tileBinding11.acceptButton).setOnClickListener(new PrivacyClickListener(this, 0));
        TileBinding tileBinding12 = this.binding;
        ((MaterialButton) tileBinding12.declineButton).setOnClickListener(new PrivacyClickListener(this, 1));
        TileBinding tileBinding13 = this.binding;
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan
        // links; a highlight color of 0 keeps tapped links from being shaded.
        tileBinding13.linksText.setMovementMethod(LinkMovementMethod.getInstance());
        TileBinding tileBinding14 = this.binding;
        tileBinding14.linksText.setHighlightColor(0);
    }

    @Override
    public final Dialog X(Bundle bundle) {
        View rootView = j().inflate(2131427379, null, false);
        // missingId is moved forward before each lookup, so when one lookup returns null the
        // exception names that view's resource. For example, a missing decline button leaves
        // 2131230861.
        int missingId = 2131230855;
        MaterialButton acceptButton = (MaterialButton) ViewFinder.findChildViewById(rootView, 2131230855);
        if (acceptButton != null) {
            missingId = 2131230861;
            MaterialButton declineButton = (MaterialButton) ViewFinder.findChildViewById(rootView, 2131230861);
            if (declineButton != null) {
                missingId = 2131231354;
                TextView textView = (TextView) ViewFinder.findChildViewById(rootView, 2131231354);
                if (textView != null) {
                    missingId = 2131231373;
                    TextView textView2 = (TextView) ViewFinder.findChildViewById(rootView, 2131231373);
                    if (textView2 != null) {
                        missingId = 2131231377;
                        TextView textView3 = (TextView) ViewFinder.findChildViewById(rootView, 2131231377);
                        if (textView3 != null) {
                            missingId = 2131231390;
                            TextView textView4 = (TextView) ViewFinder.findChildViewById(rootView, 2131231390);
                            if (textView4 != null) {
                                missingId = 2131231391;
                                TextView textView5 = (TextView) ViewFinder.findChildViewById(rootView, 2131231391);
                                if (textView5 != null) {
                                    // The binding is created only when all seven lookups succeed;
                                    // any failure falls through to the NullPointerException below.
                                    this.binding = new TileBinding((LinearLayout) rootView, acceptButton, declineButton, textView, textView2, textView3, textView4, textView5);
                                    MaterialAlertDialogBuilder dialogBuilder = WallpaperUtils.createAlertDialogBuilder(P());
                                    TileBinding tileBinding = this.binding;
                                    dialogBuilder.setView((LinearLayout) tileBinding.root);
                                    Dialog dialog = dialogBuilder.create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    return dialog;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void x(Bundle bundle) {
        super.x(bundle);
        // The user has to accept or decline; the dialog can't be dismissed otherwise.
        setCancelable(false);
        // The dialog-level flag is set only when getDialog() returns a dialog, while the
        // fragment-level call above runs either way.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }
}
