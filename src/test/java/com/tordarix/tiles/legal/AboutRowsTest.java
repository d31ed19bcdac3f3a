/*
 * Covers two paths: the contact and revoke rows in About, each confirmed through the latest alert
 * dialog, and the privacy link in the consent dialog shown at launch. The first test checks the
 * clipboard text, then checks that revoking removes both stored consent keys and finishes the
 * activity. The second builds MainActivity directly, taps the last clickable span among the
 * consent links, and expects the legal screen to load a page containing the policy title.
 */
package com.tordarix.tiles.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tordarix.tiles.MainActivity;
import com.tordarix.tiles.R;
import com.tordarix.tiles.ScreenHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** About's support rows, and the privacy policy read from the app's assets before consenting. */
@RunWith(RobolectricTestRunner.class)
public class AboutRowsTest {
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void contactCopiesTheAddressAndRevokingForgetsConsentAndCloses() {
        ScreenHost host = ScreenHost.start();
        AboutFragment about = (AboutFragment) host.open(R.id.about_fragment, null);
        about.binding.rowContact.root.performClick();
        confirmLatestDialog();
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal a fixed string resource.
        assertEquals(host.activity.getString(2131820900), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        about.binding.rowRevoke.root.performClick();
        confirmLatestDialog();
        // Mode 0 is MODE_PRIVATE; the agreed_at and policy_version keys must both be gone after
        // revoking.
        SharedPreferences privacy = host.activity.getSharedPreferences("privacy", 0);
        assertFalse(privacy.contains("agreed_at"));
        assertFalse(privacy.contains("policy_version"));
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void consentLinkOpensThePrivacyPolicyFromTheAssets() {
        // Built without ScreenHost so the activity starts as on launch, with the dialog tagged
        // PrivacyConsent showing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment consent = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PrivacyConsent");
        TextView links = consent.getDialog().findViewById(R.id.tv_consent_links);
        Spanned text = (Spanned) links.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The last clickable span in the links text is the one clicked here; the legal screen is
        // expected to follow.
        spans[spans.length - 1].onClick(links);
        shadowOf(Looper.getMainLooper()).idle();

        LegalFragment legal = (LegalFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(activity.getString(2131820903), legal.binding.toolbar.getTitle().toString());
        // The document is loaded with loadDataWithBaseURL, and the data recorded for that call
        // must contain the same title string.
        String page = shadowOf(legal.binding.webDoc).getLastLoadDataWithBaseURL().data;
        assertNotNull(page);
        assertTrue(page, page.contains(RuntimeEnvironment.getApplication().getString(2131820903)));
    }
}
