/*
 * Gives an MjpegStreamer frames from a WebView. The streamer may request frames from any thread;
 * capture is handed to the main thread through a shared Handler. The source starts paused, and
 * resume and pause flip a volatile flag that isReady and requestFrame read.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.tasks.SwitchTask;

/**
 * Frames drawn from the app's own WebView on the main thread (SwitchTask kind 12). While paused,
 * every request gets null.
 */
public final class WebViewFrameSource implements FrameSource {
    /**
     * One main-looper handler is shared by every instance; WebView must be used on the main
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final WebView webView;
    /**
     * Volatile because resume and pause write it on one thread while requesting threads read it.
     */
    public volatile boolean paused = true;

    public WebViewFrameSource(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean isReady() {
        // A view visibility of 0 is View.VISIBLE; a detached, hidden or zero-sized view reports
        // not ready.
        return !paused && webView.isAttachedToWindow() && webView.getVisibility() == 0
                && webView.getWidth() > 0 && webView.getHeight() > 0;
    }

    @Override
    public void requestFrame(BitmapCallback callback) {
        if (paused) {
            // A paused request is answered at once on the caller's thread, keeping the rule that
            // every request gets exactly one callback.
            callback.invoke(null);
            return;
        }
        mainHandler.post(new SwitchTask(this, 12, callback));
    }

    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }
}
