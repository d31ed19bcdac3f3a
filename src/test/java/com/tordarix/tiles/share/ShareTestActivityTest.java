/*
 * Runs ShareTestActivity under Robolectric: it brings the activity to the resumed state, checks
 * the first status text, types an address, clicks the primary button and reads the web view's last
 * loaded URL through its shadow.
 */
package com.tordarix.tiles.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share test screen starts idle and loads the typed address. */
@RunWith(RobolectricTestRunner.class)
public class ShareTestActivityTest {
    @Test
    public void startsIdleAndLoadsTheTypedAddress() {
        // setup() runs the create, start and resume steps, so the binding views exist before they
        // are read.
        ShareTestActivity activity = Robolectric.buildActivity(ShareTestActivity.class).setup().get();
        assertEquals("未共享", activity.binding.statusView.getText().toString());

        activity.binding.input.setText("example.com/page");
        activity.binding.primaryButton.performClick();
        assertEquals("https://example.com/page", shadowOf(activity.getWebView()).getLastLoadedUrl());
    }
}
