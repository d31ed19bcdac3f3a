/*
 * Opens the browser fragment through ScreenHost with a start URL and a title in its arguments. It
 * checks that the title reaches the toolbar and that the URL is both loaded into the WebView and
 * stored as a tag on it. It then presses system back and expects the home destination to be
 * current.
 */
package com.tordarix.tiles.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.tordarix.tiles.R;
import com.tordarix.tiles.ScreenHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The browser opens its start page with the given title, and system back leaves it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {
    @Test
    public void opensTheStartPageAndBackLeaves() {
        ScreenHost host = ScreenHost.start();
        Bundle args = new Bundle();
        args.putString("url", "https://example.com/start");
        args.putString("title", "示例");
        BrowserFragment browser = (BrowserFragment) host.open(R.id.browser_fragment, args);

        assertEquals("示例", browser.binding.toolbar.getTitle().toString());
        assertEquals("https://example.com/start", shadowOf(browser.getWebView()).getLastLoadedUrl());
        // The tag is read by a numeric key and must hold the same URL that was loaded.
        assertEquals("https://example.com/start", browser.getWebView().getTag(2131231301));

        host.activity.getOnBackPressedDispatcher().onBackPressed();
        // The main looper is drained so the back navigation settles before the current destination
        // is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(R.id.nav_home, host.nav().getCurrentDestination().getId());
    }
}
