/*
 * Seeds the "privacy" preferences, launches MainActivity and looks for a fragment tagged
 * PrivacyConsent. Stored policy version 8 shows no prompt, version 7 shows one, and no stored keys
 * shows one. Pressing accept stores version 8 and a newer agreed_at.
 */
package app.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import androidx.fragment.app.Fragment;
import com.tordarix.tiles.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The consent rule: agreed and current policy version, no prompt; missing or older version, prompt. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("privacy", 0);
    }

    private static Fragment launchAndFindPrompt() {
        // setup() takes the activity to resumed. Idling the main looper then runs posted fragment
        // work, so a dialog shown that way is registered before the lookup.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get().getSupportFragmentManager().findFragmentByTag("PrivacyConsent");
    }

    @Test
    public void currentConsentShowsNoPrompt() {
        // commit() writes synchronously, so the values are in place before the activity reads
        // them.
        prefs().edit().putLong("agreed_at", 1700000000000L).putInt("policy_version", 8).commit();
        assertNull(launchAndFindPrompt());
    }

    @Test
    public void olderPolicyVersionPromptsAndAcceptStoresTheCurrentOne() {
        prefs().edit().putLong("agreed_at", 1700000000000L).putInt("policy_version", 7).commit();
        PrivacyConsentDialog dialog = (PrivacyConsentDialog) launchAndFindPrompt();
        assertNotNull(dialog);
        dialog.binding.acceptButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(8, prefs().getInt("policy_version", 0));
        // Accepting overwrites the seeded timestamp with a later one, so a value above the seed
        // shows a fresh write.
        assertTrue(prefs().getLong("agreed_at", 0) > 1700000000000L);
    }

    @Test
    public void missingConsentPrompts() {
        // Nothing is written first, so the file holds neither key.
        assertNotNull(launchAndFindPrompt());
    }
}
