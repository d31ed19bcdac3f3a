// Stand-in for CameraX's androidx.camera.core.ImageAnalysis (CameraX is not served): holds the analyzer and its
// executor; the stand-in camera (ProcessCameraProvider) hands frames to it.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;

    ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /** Hands one frame to the analyzer on its executor; a frame with no analyzer is closed. */
    public void deliver(ImageProxy image) {
        Analyzer current = analyzer;
        if (current == null) {
            image.close();
            return;
        }
        executor.execute(() -> current.analyze(image));
    }

    public static final class Builder {
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public Builder setTargetResolution(Size size) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
