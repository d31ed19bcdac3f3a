package app.callbacks;

import android.os.Handler;

import com.tordarix.tiles.share.ShareCastService;

import core.Lazy;
import functions.Action;
import functions.ClickCallback;

/**
 * Process-wide share state. Fields are volatile so every thread sees the latest callbacks and
 * values.
 */
public abstract class ShareState {
    public static volatile ShareCastService service;
    public static volatile Action startCallback;
    public static volatile ClickCallback statusListener;
    public static volatile Action stopCallback;
    public static volatile PopupDismissListener sessionState;
    public static volatile ClickCallback enabledListener;
    public static volatile boolean enabled;
    public static volatile int viewerCount;
    public static final Lazy mainHandler$delegate = new Lazy(MainHandlerFactory.INSTANCE);
    public static volatile Action clearCallback;

    public static void notifyStopped() {
        // startCallback runs first, then stopCallback. Either may be null and is then skipped.
        Action action = startCallback;
        if (action != null) {
            action.invoke();
        }
        Action action2 = stopCallback;
        if (action2 != null) {
            action2.invoke();
        }
    }

    public static void setEnabled(boolean z) {
        // An unchanged value returns early, so enabledListener fires only on a real change.
        if (enabled == z) {
            return;
        }
        enabled = z;
        ClickCallback clickCallback = enabledListener;
        if (clickCallback != null) {
            clickCallback.invoke(Boolean.valueOf(z));
        }
    }

    public static void setViewerCount(int i) {
        if (viewerCount == i) {
            return;
        }
        // Listeners are notified on the main thread via a posted runnable. Repeating the same
        // count posts nothing.
        viewerCount = i;
        ((Handler) mainHandler$delegate.getValue()).post(new FolderItemClickListener(0));
    }
}
