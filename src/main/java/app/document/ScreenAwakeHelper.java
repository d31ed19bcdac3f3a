/*
 * Counts holders by key: acquire adds a string and release removes it, and each call then sets or
 * clears the window's keep-screen-on flag (128) depending on whether any key remains. Keys are
 * stored in a set, so acquiring twice with one key needs only one release. The set is static and
 * both methods are synchronized.
 */
package app.document;

import android.app.Activity;
import android.view.Window;

import java.util.LinkedHashSet;

/**
 * Keeps the screen on (FLAG_KEEP_SCREEN_ON) while at least one holder is registered.
 */
public final class ScreenAwakeHelper {
    public static final ScreenAwakeHelper INSTANCE = new ScreenAwakeHelper();
    public static final LinkedHashSet<String> holders = new LinkedHashSet<>();

    public final synchronized void acquire(Activity activity, String str) {
        // A null activity returns before the set is touched, so the key is neither added nor
        // removed.
        if (activity == null) {
            return;
        }
        holders.add(str);
        Window window = activity.getWindow();
        if (window != null) {
            if (holders.isEmpty()) {
                window.clearFlags(128);
            } else {
                window.addFlags(128);
            }
        }
    }

    public final synchronized void release(Activity activity, String str) {
        if (activity == null) {
            return;
        }
        holders.remove(str);
        Window window = activity.getWindow();
        if (window != null) {
            if (holders.isEmpty()) {
                window.clearFlags(128);
            } else {
                window.addFlags(128);
            }
        }
    }
}
