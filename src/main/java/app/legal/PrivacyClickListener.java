/*
 * Handles the two buttons of PrivacyConsentDialog by variant. Variant 0 records consent in the
 * "privacy" preferences and then calls V() on the dialog. Any other variant calls V() and then
 * finishes the host activity together with those below it that share its affinity.
 */
package app.legal;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class PrivacyClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers runs.
    public final int variant;
    public final PrivacyConsentDialog dialog;

    public PrivacyClickListener(PrivacyConsentDialog privacyConsentDialog, int variant) {
        this.variant = variant;
        this.dialog = privacyConsentDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int selected = this.variant;
        PrivacyConsentDialog privacyConsentDialog = this.dialog;
        switch (selected) {
            case 0:
                Context applicationContext = privacyConsentDialog.P().getApplicationContext();
                // Stores the current time as "agreed_at" and the fixed policy version 8;
                // DialogClickListener variant 0 removes both keys again.
                applicationContext.getSharedPreferences("privacy", 0).edit().putLong("agreed_at", System.currentTimeMillis()).putInt("policy_version", 8).apply();
                privacyConsentDialog.V();
                break;
            default:
                privacyConsentDialog.V();
                Activity activity = privacyConsentDialog.g();
                // When g() gives no activity, only V() has run and nothing is finished.
                if (activity != null) {
                    activity.finishAffinity();
                    break;
                }
                break;
        }
    }
}
