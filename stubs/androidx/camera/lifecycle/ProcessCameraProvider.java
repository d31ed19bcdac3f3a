// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (CameraX is not served; the camera is a
// device). It binds use cases without a real camera and produces no frames, except one: when the system property
// "tordarix.camera.image" names an image file (PNG, JPEG, ...), binding hands every ImageAnalysis one frame whose
// Y plane holds that image's luminance, so the scanner's analyzer decodes a real picture.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

public final class ProcessCameraProvider {
    public static final String IMAGE_PROPERTY = "tordarix.camera.image";

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    /**
     * Does nothing in this stub, whereas CameraX's unbindAll unbinds every bound use case.
     */
    public void unbindAll() {
    }

    /**
     * Unlike CameraX, this stub ignores owner and selector and opens no camera. With the property
     * set, it delivers one frame to each ImageAnalysis during this call, then returns an empty
     * Camera.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path != null && !path.isEmpty()) {
            for (UseCase useCase : useCases) {
                if (useCase instanceof ImageAnalysis) {
                    ((ImageAnalysis) useCase).deliver(readFrame(new File(path)));
                }
            }
        }
        return new Camera() {
        };
    }

    private static ImageProxy readFrame(File file) {
        BufferedImage image;
        try {
            image = ImageIO.read(file);
        } catch (IOException e) {
            throw new IllegalStateException("camera image unreadable: " + file, e);
        }
        if (image == null) {
            throw new IllegalStateException("camera image unreadable: " + file);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] luma = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                luma[y * width + x] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
            }
        }
        return new LumaFrame(width, height, luma);
    }

    private static final class LumaFrame implements ImageProxy {
        private final int width;
        private final int height;
        private final PlaneProxy[] planes;

        LumaFrame(int width, int height, byte[] luma) {
            this.width = width;
            this.height = height;
            ByteBuffer buffer = ByteBuffer.wrap(luma);
            this.planes = new PlaneProxy[] {new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return width;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            }};
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return planes;
        }

        /**
         * Releases nothing in this stub, whereas closing a CameraX ImageProxy frees its frame.
         */
        @Override
        public void close() {
        }
    }
}
