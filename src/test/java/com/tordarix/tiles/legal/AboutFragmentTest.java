/*
 * Opens the About screen and taps its terms row. After idling so the navigation completes, the
 * current destination must be the legal screen, with a toolbar title taken from a fixed string
 * resource.
 */
package com.tordarix.tiles.legal;

import static org.junit.Assert.assertEquals;

import com.tordarix.tiles.R;
import com.tordarix.tiles.ScreenHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** About's terms row opens the legal screen on the terms document. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    @Test
    public void termsRowOpensTheTermsDocument() {
        ScreenHost host = ScreenHost.start();
        AboutFragment about = (AboutFragment) host.open(R.id.about_fragment, null);
        about.binding.rowTerms.root.performClick();
        // Idling lets the navigation started by the click finish before the destination is read.
        ShadowLooper.idleMainLooper();

        LegalFragment legal = (LegalFragment) host.navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(R.id.legal_fragment, host.nav().getCurrentDestination().getId());
        assertEquals(host.activity.getString(2131820948), legal.binding.toolbar.getTitle().toString());
    }
}
