/*
 * Process-wide share state kept in static volatile fields: the running service, callbacks
 * registered by the UI, the enabled flag and the viewer count. Both setters return early when the
 * value is unchanged. An enabled change calls its listener on the caller's thread, while a
 * viewer-count change posts a runnable to the main-looper handler.
 */
package app.callbacks;

import android.os.Handler;

import com.tordarix.tiles.share.ShareCastService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class ShareState {
    public static volatile ShareCastService service;
    public static volatile Function0 startCallback;
    public static volatile Function1 statusListener;
    public static volatile Function0 stopCallback;
    public static volatile ShareStatus sessionState;
    public static volatile Function1 enabledListener;
    public static volatile boolean enabled;
    public static volatile int viewerCount;
    /**
     * Created on first use through MainHandlerFactory, so the main-looper Handler is only built
     * once a viewer count first changes.
     */
    public static final Lazy mainHandler$delegate = LazyKt.lazy(MainHandlerFactory.INSTANCE);
    public static volatile Function0 clearCallback;

    /**
     * Calls the start callback and then the stop callback, each one only if it is set.
     */
    public static void notifyStopped() {
        Function0 action = startCallback;
        if (action != null) {
            action.invoke();
        }
        Function0 action2 = stopCallback;
        if (action2 != null) {
            action2.invoke();
        }
    }

    public static void setEnabled(boolean z) {
        if (enabled == z) {
            return;
        }
        enabled = z;
        Function1 clickCallback = enabledListener;
        if (clickCallback != null) {
            clickCallback.invoke(Boolean.valueOf(z));
        }
    }

    public static void setViewerCount(int i) {
        if (viewerCount == i) {
            return;
        }
        viewerCount = i;
        ((Handler) mainHandler$delegate.getValue()).post(new FolderItemClickListener(0));
    }
}
