package app.runnables;

import android.os.SystemClock;

import app.callbacks.BitmapCallback;
import app.callbacks.MjpegStreamer;

/**
 * kind 1: the capture tick of an MjpegStreamer. While running and enabled it asks the source for
 * one frame (one request in flight at a time); otherwise the tick counts as idle.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        MjpegStreamer streamer = (MjpegStreamer) target;
        if (!streamer.running) {
            return;
        }
        if (!streamer.enabled) {
            streamer.onIdleTick();
            return;
        }
        if (!streamer.cleanupPending.compareAndSet(false, true)) {
            streamer.scheduleDelayed(streamer.frameIntervalMs);
            return;
        }
        streamer.source.requestFrame(new BitmapCallback(streamer, SystemClock.elapsedRealtime()));
    }
}
