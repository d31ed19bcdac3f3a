/*
 * Function that posts a StopShareRunnable to the main looper when invoked, so the service stops
 * capture and then itself on the main thread. Both variants do this and return Unit.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.tordarix.tiles.share.ShareCastService;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ShareStopAction extends Lambda implements Function0 {
    /**
     * Only chooses the runnable's variant, 0 or 2, and both of those do the same work.
     */
    public final int variant;
    public final ShareCastService service;

    public ShareStopAction(ShareCastService shareCastService, int i) {
        super(0);
        this.variant = i;
        this.service = shareCastService;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                new Handler(Looper.getMainLooper()).post(new StopShareRunnable(this.service, 0));
                return Unit.INSTANCE;
            default:
                new Handler(Looper.getMainLooper()).post(new StopShareRunnable(this.service, 2));
                return Unit.INSTANCE;
        }
    }
}
