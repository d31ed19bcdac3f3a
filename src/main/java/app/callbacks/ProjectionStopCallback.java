/*
 * When the media projection stops, posts a StopShareRunnable to the main looper, so the service
 * stops capture and then stops itself on the main thread, whichever thread delivered the callback.
 */
package app.callbacks;

import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;

import com.tordarix.tiles.share.ShareCastService;

public final class ProjectionStopCallback extends MediaProjection.Callback {
    public final ShareCastService service;

    public ProjectionStopCallback(ShareCastService shareCastService) {
        this.service = shareCastService;
    }

    @Override
    public final void onStop() {
        new Handler(Looper.getMainLooper()).post(new StopShareRunnable(this.service, 1));
    }
}
