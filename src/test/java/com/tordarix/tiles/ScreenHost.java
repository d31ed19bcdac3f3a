/*
 * Test helper that stores consent, starts MainActivity through setup(), and keeps the activity and
 * its nav host. It navigates to one screen at a time, idling the main looper after each step so
 * queued fragment work has run before the caller looks.
 */
package com.tordarix.tiles;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts MainActivity as Android would (privacy consent already given) and opens one screen through the nav graph. */
public final class ScreenHost {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final NavHostFragment navHost;

    private ScreenHost(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.navHost = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    public static ScreenHost start() {
        // Version 8 keeps the consent fragment from showing, so tests land on the app's screens
        // directly.
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy", 0).edit()
                .putLong("agreed_at", 1700000000000L).putInt("policy_version", 8).commit();
        ScreenHost host = new ScreenHost(Robolectric.buildActivity(MainActivity.class).setup());
        ShadowLooper.idleMainLooper();
        return host;
    }

    public NavController nav() {
        return navHost.getNavController();
    }

    public Fragment open(int destination, Bundle args) {
        // navigate commits its fragment transaction on the main looper; idling runs it, after
        // which the primary navigation fragment is the destination just shown.
        nav().navigate(destination, args);
        ShadowLooper.idleMainLooper();
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static void idleUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        // Wall-clock time is used, with 20 ms sleeps between passes so background threads can
        // progress. On timeout it returns without failing, so callers must check the condition
        // again.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
