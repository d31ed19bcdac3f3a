// Test helper for the share server's tests: a FrameSource that draws a view (a window's root)
// into a fresh ARGB_8888 bitmap on the main thread.
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class WindowFrameSource implements FrameSource {
    private final View root;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean paused;

    public WindowFrameSource(View root) {
        this.root = root;
    }

    @Override
    public boolean isReady() {
        return !paused && root.getWidth() > 0 && root.getHeight() > 0;
    }

    @Override
    public void requestFrame(BitmapCallback callback) {
        main.post(() -> {
            if (!isReady()) {
                callback.invoke(null);
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            callback.invoke(bitmap);
        });
    }

    @Override
    public void pause() {
        paused = true;
    }
}
