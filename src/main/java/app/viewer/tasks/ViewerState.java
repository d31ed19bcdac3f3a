/*
 * Reads the viewer's navigation arguments from a Bundle into an immutable value, failing fast when
 * the required uri is absent or null.
 */
package app.viewer.tasks;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** Navigation arguments of the local file viewer: "uri" (required), "title" and "openShare". */
public final class ViewerState implements NavArgs {
    public final String uri;
    public final String title;
    public final boolean pending;

    public ViewerState(String uri, String title, boolean pending) {
        this.uri = uri;
        this.title = title;
        this.pending = pending;
    }

    public static ViewerState fromBundle(Bundle bundle) {
        // Set before reading, so that values the bundle still has to unparcel load with this app's
        // class loader.
        bundle.setClassLoader(ViewerState.class.getClassLoader());
        if (!bundle.containsKey("uri")) {
            throw new IllegalArgumentException("Required argument \"uri\" is missing and does not have an android:defaultValue");
        }
        String uri = bundle.getString("uri");
        if (uri == null) {
            throw new IllegalArgumentException("Argument \"uri\" is marked as non-null but was passed a null value.");
        }
        String title = bundle.getString("title", "");
        // A missing or null title becomes the empty string; openShare defaults to false and is
        // stored as pending.
        return new ViewerState(uri, title != null ? title : "", bundle.getBoolean("openShare", false));
    }
}
