package app.callbacks;

/**
 * Resumes a WebView frame source on the thread it is posted to.
 */
public final class LayerRunnable implements Runnable {
    public final WebViewFrameSource source;
    public final int kind;

    public LayerRunnable(WebViewFrameSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        source.resume();
    }
}
