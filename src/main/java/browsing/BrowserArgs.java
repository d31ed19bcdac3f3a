/*
 * Turns the browser's navigation Bundle into an immutable value, throwing IllegalArgumentException
 * when url is absent or null.
 */
package browsing;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** Navigation arguments of the browser: "url" (required), "title" and "openShare". */
public final class BrowserArgs implements NavArgs {
    public final String url;
    public final String title;
    public final boolean revealOnStart;

    public BrowserArgs(String url, String title, boolean revealOnStart) {
        this.url = url;
        this.title = title;
        this.revealOnStart = revealOnStart;
    }

    public static BrowserArgs fromBundle(Bundle bundle) {
        // Set first, so that values still parcelled in the bundle unparcel with this app's class
        // loader.
        bundle.setClassLoader(BrowserArgs.class.getClassLoader());
        if (!bundle.containsKey("url")) {
            throw new IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue");
        }
        String url = bundle.getString("url");
        if (url == null) {
            throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
        }
        String title = bundle.getString("title", "");
        // An absent or null title becomes the empty string; openShare is false unless given and is
        // kept as revealOnStart.
        return new BrowserArgs(url, title != null ? title : "", bundle.getBoolean("openShare", false));
    }
}
