/*
 * Checks each camera frame for a QR code and skips frames after the first hit. It copies the Y
 * plane, decodes it with the fragment's reader and posts only the first decoded text to the main
 * thread. Every path closes the image so that the camera can deliver the next frame.
 */
package app.scanner;

import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tordarix.tiles.scan.ScanFragment;

import java.nio.ByteBuffer;

import app.tasks.SwitchTask;

/** The scanner's frame analyzer: decodes a QR code from each frame's Y plane and reports the first one. */
public final class ScanAnalyzer implements ImageAnalysis.Analyzer {
    public final ScanFragment fragment;

    public ScanAnalyzer(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void analyze(ImageProxy image) {
        try {
            if (fragment.scanned.get()) {
                return;
            }
            ImageProxy.PlaneProxy plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            // rewind starts the copy at byte 0. The array holds the whole plane, row padding
            // included.
            buffer.rewind();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            int width = image.getWidth();
            int height = image.getHeight();
            // The row stride is passed as the data width so that each row starts at its real
            // offset. Width and height crop off the padding: for example, stride 704 with width
            // 640 skips 64 bytes per row.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, plane.getRowStride(), height,
                    0, 0, width, height, false);
            Result result;
            try {
                result = fragment.scannerOptions.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (NotFoundException e) {
                return;
            } finally {
                // The reader is reset after every attempt, found or not, so its state does not
                // carry into the next frame.
                fragment.scannerOptions.reset();
            }
            if (fragment.scanned.compareAndSet(false, true)) {
                new Handler(Looper.getMainLooper()).post(new SwitchTask(fragment, 4, result.getText()));
            }
        } finally {
            image.close();
        }
    }
}
