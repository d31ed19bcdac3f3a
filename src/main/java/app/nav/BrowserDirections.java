/*
 * Carries one address and title for a single navigation action. getArguments packs them into a new
 * Bundle on each call, together with an openShare flag.
 */
package app.nav;

import android.os.Bundle;

import androidx.navigation.NavDirections;

/** Home screen to browser: the action 0x7f08005d with the address, its title and openShare=false. */
public final class BrowserDirections implements NavDirections {
    public final String url;
    public final String title;

    private BrowserDirections(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public static BrowserDirections create(String url, String title) {
        return new BrowserDirections(url, title);
    }

    @Override
    public int getActionId() {
        return 2131230813;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("url", this.url);
        bundle.putString("title", this.title);
        // openShare is always false, so this direction never asks the destination for it. A null
        // url or title is put into the Bundle as null.
        bundle.putBoolean("openShare", false);
        return bundle;
    }
}
