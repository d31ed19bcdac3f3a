/*
 * Mirrors a MediaProjection into an ImageReader on its own handler thread and keeps only the
 * newest frame, as a cropped and possibly downscaled bitmap. The image listener converts each
 * acquired image with toBitmap and swaps the result into latestBitmap under bitmapLock, recycling
 * the previous bitmap. requestFrame gives its callback a copy taken under the same lock. No frames
 * are kept while cropRect is null, and pause releases the display, the reader, the kept bitmap and
 * the thread.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.ranges.RangesKt;

public final class MediaProjectionFrameSource implements FrameSource {

    public VirtualDisplay vDisplay;
    public ImageReader imageReader;
    public HandlerThread handlerThread;
    public Handler handler;

    public final Object bitmapLock = new Object();
    public volatile Bitmap latestBitmap;

    public final Object rectLock = new Object();
    /**
     * Guarded by rectLock. While it is null, toBitmap returns null and latestBitmap keeps its
     * previous value.
     */
    public volatile Rect cropRect;

    public final AtomicBoolean busy = new AtomicBoolean(false);
    public volatile boolean gateFrames;
    public volatile long frameTimestamp;

    public MediaProjectionFrameSource(int w, int h, int dpi, MediaProjection projection) {
        this.gateFrames = true;
        this.available = true;
        // RGBA_8888 is the layout toBitmap reads. Each new image replaces the kept bitmap.
        handlerThread = new HandlerThread("share-capture");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // A maxImages of 2 lets acquireLatestImage discard an older queued image, so the listener
        // converts only the newest one.
        imageReader = ImageReader.newInstance(w, h, PixelFormat.RGBA_8888, 2);
        imageReader.setOnImageAvailableListener(reader -> {
            Image image = null;
            try {
                image = reader.acquireLatestImage();
                if (image == null) return;
                Bitmap bitmap = toBitmap(image);
                if (bitmap == null) return;
                synchronized (bitmapLock) {
                    if (latestBitmap != null) latestBitmap.recycle();
                    latestBitmap = bitmap;
                }
            } catch (Throwable t) {
                Log.w("MPFrameSource", "image", t);
            } finally {
                // Closing the image in finally returns its slot to the reader even when conversion
                // throws; with both slots held, the reader could deliver no more images.
                if (image != null) image.close();
            }
        }, handler);
        vDisplay = projection.createVirtualDisplay("share-cast", w, h, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, handler);
    }

    @Override
    public boolean isReady() {
        return this.available;
    }

    @Override
    public void pause() {
        try {
            if (vDisplay != null) vDisplay.release();
        } catch (Throwable t) {
            Log.w("MPFrameSource", "release vdisplay", t);
        }
        try {
            if (imageReader != null) imageReader.close();
        } catch (Throwable t) {
            Log.w("MPFrameSource", "close reader", t);
        }
        synchronized (bitmapLock) {
            if (latestBitmap != null) latestBitmap.recycle();
            latestBitmap = null;
        }
        // quitSafely lets listener callbacks that are already due run before the thread ends.
        if (handlerThread != null) handlerThread.quitSafely();
        vDisplay = null;
        imageReader = null;
    }

    @Override
    public void requestFrame(BitmapCallback callback) {
        Bitmap copy = null;
        synchronized (bitmapLock) {
            if (latestBitmap != null) {
                // The listener thread may recycle latestBitmap at any moment, so the callback
                // receives its own copy. The callback gets null before the first frame.
                copy = latestBitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
        }
        callback.invoke(copy);
    }

    public Bitmap toBitmap(Image image) {
        final Rect rect;
        synchronized (rectLock) {
            // Copied under the lock, so a concurrent change to cropRect cannot alter the bounds
            // partway through a conversion.
            rect = cropRect != null ? new Rect(cropRect) : null;
        }
        if (rect == null) return null;

        final int width = image.getWidth();
        final int height = image.getHeight();

        int left = RangesKt.coerceIn(rect.left, 0, width);
        int top = RangesKt.coerceIn(rect.top, 0, height);
        // right and bottom are clamped to at least left and top, so an inverted rect gives a zero
        // size and returns null.
        int right = RangesKt.coerceIn(rect.right, left, width);
        int bottom = RangesKt.coerceIn(rect.bottom, top, height);
        int rw = right - left;
        int rh = bottom - top;
        if (rw <= 0 || rh <= 0) return null;

        Image.Plane plane = image.getPlanes()[0];
        int rs = plane.getRowStride();
        int ps = plane.getPixelStride();
        // The loop reads fixed 4-byte RGBA groups, so any other pixel stride is rejected.
        if (ps != 4) return null;

        ByteBuffer buf = plane.getBuffer();
        Bitmap bmp = Bitmap.createBitmap(rw, rh, Bitmap.Config.ARGB_8888);
        int[] row = new int[rw];
        for (int y = 0; y < rh; y++) {
            // Rows are addressed by rowStride, which can exceed width*4 because of padding. For
            // example, left 10, top 5 and rowStride 4352 give an offset of 5*4352+40 = 21800.
            int offset = (top + y) * rs + left * ps;
            for (int x = 0; x < rw; x++) {
                int i = offset + x * 4;
                int r = buf.get(i)     & 0xFF;
                int g = buf.get(i + 1) & 0xFF;
                int b = buf.get(i + 2) & 0xFF;
                int a = buf.get(i + 3) & 0xFF;
                // Repacks the R, G, B, A bytes into the ARGB int order that setPixels expects.
                row[x] = (a << 24) | (r << 16) | (g << 8) | b;
            }
            bmp.setPixels(row, 0, rw, 0, y, rw, 1);
        }

        // clamp longest edge to 1280
        int natW = bmp.getWidth(), natH = bmp.getHeight();
        int cap = 1280;
        if (Math.max(natW, natH) > cap) {
            float scale = (float) cap / Math.max(natW, natH);
            // A 2560x1440 crop gives scale 0.5 and an output of 1280x720. Each side is rounded
            // down to an even number and kept at least 2.
            int outW = Math.max(2, ((int) (natW * scale) / 2) * 2);
            int outH = Math.max(2, ((int) (natH * scale) / 2) * 2);
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, outW, outH, true);
            if (scaled != bmp) bmp.recycle();
            return scaled;
        }

        return bmp;
    }

    public final boolean available;
}
