/*
 * Drives MainActivity and the application under Robolectric. Consent is read from the "privacy"
 * shared preferences when the activity starts. Intents reach the running activity through
 * newIntent, configuration changes go straight to onConfigurationChanged, and memory trims go to
 * the application. Tests that need the app past the consent gate store policy version 8 first.
 */
package com.tordarix.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;

import app.document.WallpaperUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app shell: start, privacy consent gate, files sent by other apps, day/night, memory. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup, so it is done before the caller inspects fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void agree(int policyVersion) {
        // commit() writes synchronously, so the next activity started already reads the new
        // version.
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy", 0).edit()
                .putLong("agreed_at", 1700000000000L).putInt("policy_version", policyVersion).commit();
    }

    @Test
    public void consentIsAskedUntilTheCurrentPolicyIsAgreed() {
        // Confirms that Robolectric created the application class the manifest names rather than a
        // plain Application.
        assertEquals(TordaRixApp.class, RuntimeEnvironment.getApplication().getClass());
        assertNotNull(start().getSupportFragmentManager().findFragmentByTag("PrivacyConsent"));

        // Both calls store the same agreed_at and differ only in version: version 7 still shows
        // the gate, while 8 clears it.
        agree(7);
        assertNotNull(start().getSupportFragmentManager().findFragmentByTag("PrivacyConsent"));

        agree(8);
        assertNull(start().getSupportFragmentManager().findFragmentByTag("PrivacyConsent"));
    }

    @Test
    public void fileOfUnknownTypeSentByAnotherAppIsRefused() {
        agree(8);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file:///sdcard/archive.zip"), "application/zip");
        // The zip reaches the already running activity through onNewIntent; idling afterwards lets
        // its handling post the toast.
        controller.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(controller.get().getString(2131820760), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dayNightSwitchRestylesOnlyOnARealChange() {
        agree(8);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        int[] calls = new int[2];
        // Each callback is counted separately. A must run once across the two equal night
        // configurations, and B must run on every onConfigurationChanged call.
        activity.nightModeCallbackA = () -> {
            calls[0]++;
            return kotlin.Unit.INSTANCE;
        };
        activity.nightModeCallbackB = () -> {
            calls[1]++;
            return kotlin.Unit.INSTANCE;
        };
        Configuration night = new Configuration(activity.getResources().getConfiguration());
        night.uiMode = (night.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
        activity.onConfigurationChanged(night);
        // This is an equal copy of the night configuration, so nothing changes on the second call.
        activity.onConfigurationChanged(new Configuration(night));
        assertEquals(1, calls[0]);
        assertEquals(2, calls[1]);
    }

    @Test
    public void hiddenUiDropsTheDecodedWallpaper() {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperUtils.wallpaperCache = new kotlin.Pair("key", "bitmap");
        // A moderate trim keeps the cache; only TRIM_MEMORY_UI_HIDDEN clears it.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        assertNotNull(WallpaperUtils.wallpaperCache);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNull(WallpaperUtils.wallpaperCache);
    }
}
