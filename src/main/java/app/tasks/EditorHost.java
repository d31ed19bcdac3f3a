package app.tasks;

import android.webkit.WebView;

/** The LAN-bridge host of one WebView: holds the bridge JsResultCallback attaches, and drops it. */
public final class EditorHost {
    public final WebView webView;
    public Object bridge;
    public boolean bridgeAttached;

    public EditorHost(WebView webView) {
        this.webView = webView;
    }

    /** Removes an attached bridge from the page. */
    public void reset() {
        if (bridgeAttached) {
            webView.removeJavascriptInterface("LanBridge");
        }
        bridge = null;
        bridgeAttached = false;
    }

    public void release() {
        reset();
    }
}
