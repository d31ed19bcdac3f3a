/*
 * A one-argument callback whose kind picks between two behaviours. Kind 0 receives a captured
 * bitmap for an MjpegStreamer and either drops it, reschedules by posting an MjpegTask to the
 * streamer's handler, or claims the processing flag and hands the bitmap to the streamer's
 * executor. Kind 1 is a predicate over map entries that tests the entry's numeric value against
 * the stored timestamp.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.os.SystemClock;

import app.tasks.ExpiringCache;
import app.tasks.SwitchTask;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class BitmapCallback extends Lambda implements Function1 {

    /**
     * Selects the branch in invoke: the streamer constructor sets 0 and the cache constructor sets
     * 1.
     */
    public final int kind;
    public final long timestamp;

    public final Object target;

    public BitmapCallback(long timestamp, ExpiringCache owner) {
        super(1);
        this.kind = 1;
        this.timestamp = timestamp;
        this.target = owner;
    }

    public BitmapCallback(MjpegStreamer target, long j) {
        super(1);
        this.kind = 0;
        this.target = target;
        this.timestamp = j;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Bitmap b = (Bitmap) obj;
                ((MjpegStreamer) this.target).cleanupPending.set(false);
                // After stop, nothing later takes ownership of the bitmap, so it is recycled here.
                if (!((MjpegStreamer) this.target).running) {
                    if (b != null) b.recycle();
                    return Unit.INSTANCE;
                }
                if (b == null) {
                    if (((MjpegStreamer) this.target).source.isReady() && ((MjpegStreamer) this.target).frameCount > 0) {
                        ((MjpegStreamer) this.target).handler.post(new MjpegTask((MjpegStreamer) this.target, 7));
                        return Unit.INSTANCE;
                    } else {
                        ((MjpegStreamer) this.target).handler.post(new MjpegTask((MjpegStreamer) this.target, 8));
                        return Unit.INSTANCE;
                    }
                }
                // Only one frame may be processing at once. A call that loses the race recycles
                // its bitmap and retries after frameIntervalMs through task 9.
                if (!((MjpegStreamer) this.target).processing.compareAndSet(false, true)) {
                    b.recycle();
                    ((MjpegStreamer) this.target).handler.post(new MjpegTask((MjpegStreamer) this.target, 9));
                    return Unit.INSTANCE;
                }
                ((MjpegStreamer) this.target).processingTime = SystemClock.elapsedRealtime() - timestamp;
                ((MjpegStreamer) this.target).executor.execute(new SwitchTask((MjpegStreamer) this.target, 9, b));
                return Unit.INSTANCE;
            }
            default: {
                Map.Entry entry = (Map.Entry) obj;
                Object value = entry.getValue();
                // With timestamp 50000 and a stored value of 39000, the gap is 11000, which is
                // over 10000, so the entry matches.
                return (timestamp - ((Number) value).longValue()) > 10000L;
            }
        }
    }
}
