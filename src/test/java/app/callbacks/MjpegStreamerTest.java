/*
 * Feeds hand-built bitmaps straight to the static MjpegStreamer.processFrame and reads the
 * streamer's counters: frameCount for encoded frames, and lowMotionFrames, staleFrames and
 * blankFrames for skipped ones. The streamer has a null frame source, so only these direct calls
 * drive it. The calls must stay in this order because the stale and blank cases are judged against
 * the frame encoded just before them.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame filters: blank frames and unchanged frames are not encoded. */
@RunWith(RobolectricTestRunner.class)
public class MjpegStreamerTest {
    private final MjpegStreamer streamer = new MjpegStreamer(null);

    @After
    public void tearDown() {
        streamer.stop();
    }

    /**
     * Builds a 64x48 frame: eraseColor fills it with right, then each of the 48 rows gets left in
     * columns 0 to 31, so frame(c, c) is a single colour.
     */
    private static Bitmap frame(int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        int[] row = new int[32];
        java.util.Arrays.fill(row, left);
        for (int y = 0; y < 48; y++) {
            bitmap.setPixels(row, 0, 32, 0, y, 32, 1);
        }
        return bitmap;
    }

    @Test
    public void blankAndUnchangedFramesAreSkipped() {
        MjpegStreamer.processFrame(streamer, frame(Color.DKGRAY, Color.DKGRAY));
        assertEquals(0, streamer.frameCount);
        assertEquals(1, streamer.lowMotionFrames);

        MjpegStreamer.processFrame(streamer, frame(Color.DKGRAY, Color.YELLOW));
        assertEquals(1, streamer.frameCount);
        MjpegStreamer.processFrame(streamer, frame(Color.DKGRAY, Color.YELLOW));
        assertEquals(1, streamer.frameCount);
        assertEquals(1, streamer.staleFrames);

        // A page turning almost all white right after a coloured frame is a blank flash.
        Bitmap white = frame(Color.WHITE, Color.WHITE);
        white.setPixel(0, 0, Color.BLACK);
        MjpegStreamer.processFrame(streamer, white);
        assertEquals(1, streamer.frameCount);
        assertEquals(1, streamer.blankFrames);
    }
}
