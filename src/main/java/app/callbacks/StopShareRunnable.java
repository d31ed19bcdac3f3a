/*
 * Shuts the share service down on the thread it is posted to. Every variant first stops capture
 * and then calls stopSelf.
 */
package app.callbacks;

import com.tordarix.tiles.share.ShareCastService;
import kotlin.jvm.internal.Intrinsics;


public final class StopShareRunnable implements Runnable {
    /**
     * Callers pass 0, 1 or 2, but all branches of run do the same steps.
     */
    public final int variant;
    public final ShareCastService service;

    public StopShareRunnable(ShareCastService shareCastService, int i) {
        this.variant = i;
        this.service = shareCastService;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                ShareCastService shareCastService = this.service;
                Intrinsics.checkNotNullParameter(shareCastService, "this$0");
                // Capture is stopped before stopSelf, so it is ended before the service is asked
                // to stop.
                shareCastService.stopCapture();
                shareCastService.stopSelf();
                return;
            case 1:
                ShareCastService shareCastService2 = this.service;
                Intrinsics.checkNotNullParameter(shareCastService2, "this$0");
                shareCastService2.stopCapture();
                shareCastService2.stopSelf();
                return;
            default:
                ShareCastService shareCastService3 = this.service;
                Intrinsics.checkNotNullParameter(shareCastService3, "this$0");
                shareCastService3.stopCapture();
                shareCastService3.stopSelf();
                return;
        }
    }
}
