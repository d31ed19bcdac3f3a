/*
 * Turns a stretch of consent text into an underlined, colored link that opens a legal document
 * named by the "doc" argument. On click it navigates through MainActivity's NavController and
 * tries a second destination if the first navigate throws. On success it sets
 * MainActivity.pendingConsent and calls V() on the fragment tagged "PrivacyConsent". When the host
 * activity is not a LegalHost, the click only calls V() on the owning dialog.
 */
package app.legal;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tordarix.tiles.MainActivity;
import kotlin.Unit;
import kotlin.ResultKt;

public final class LegalLinkSpan extends ClickableSpan {
    public final int color;
    public final PrivacyConsentDialog dialog;
    public final String doc;

    public LegalLinkSpan(int color, PrivacyConsentDialog privacyConsentDialog, String doc) {
        this.color = color;
        this.dialog = privacyConsentDialog;
        this.doc = doc;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        PrivacyConsentDialog privacyConsentDialog = this.dialog;
        FragmentActivity hostActivity = privacyConsentDialog.g();
        LegalHost legalHost = hostActivity instanceof LegalHost ? (LegalHost) hostActivity : null;
        if (legalHost != null) {
            MainActivity mainActivity = (MainActivity) legalHost;
            // One Unit value serves as the success result for both attempts, and the fallback
            // block replaces it with a failure only if the second navigate throws.
            Object unit = Unit.INSTANCE;
            String docName = this.doc;
            NavController navController = mainActivity.findNavController();
            // Without a NavController the click does nothing, and the dialog stays as it is.
            if (navController != null) {
                Bundle arguments = BundleKt.bundleOf(new kotlin.Pair("doc", docName));
                Object result;
                try {
                    navController.navigate(2131230816, arguments);
                    result = unit;
                } catch (Throwable error) {
                    result = ResultKt.createFailure(error);
                }
                // Falls back to the second destination when the first one fails.
                if (N2.f_2.a(result) != null) {
                    try {
                        navController.navigate(2131231065, arguments);
                    } catch (Throwable fallbackError) {
                        unit = ResultKt.createFailure(fallbackError);
                    }
                    result = unit;
                }
                // Example: the first navigate throws and the second succeeds, so result is Unit
                // and the consent steps run. If both throw, result is a failure and nothing
                // further happens.
                if (!(result instanceof kotlin.Result.Failure)) {
                    mainActivity.pendingConsent = true;
                    FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                    // Once the fragment manager has saved its state, the lookup and V() call are
                    // skipped, yet pendingConsent has already been set.
                    if (!fragmentManager.isStateSaved()) {
                        Fragment consentFragment = fragmentManager.findFragmentByTag("PrivacyConsent");
                        PrivacyConsentDialog consentDialog = consentFragment instanceof PrivacyConsentDialog ? (PrivacyConsentDialog) consentFragment : null;
                        if (consentDialog != null) {
                            consentDialog.V();
                        }
                    }
                }
            }
        } else {
            privacyConsentDialog.V();
        }
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        // Overrides the default link styling so the span uses the accent color passed in and stays
        // underlined.
        textPaint.setColor(this.color);
        textPaint.setUnderlineText(true);
    }
}
