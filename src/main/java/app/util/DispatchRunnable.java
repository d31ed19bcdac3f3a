package app.util;

import android.webkit.WebView;

import app.lan.JsResultCallback;
import app.tasks.EditorHost;

/** Posted after a page loads (kind 16): asks the page whether it wants the LAN bridge. */
public final class DispatchRunnable implements Runnable {
    /** A page asks for the bridge with <meta name="lanbridge">; the answer JsResultCallback expects. */
    static final String PROBE =
            "(function(){return document.querySelector('meta[name=\"lanbridge\"]')?'lanbridge':'';})()";

    public final int kind;
    public final EditorHost host;

    public DispatchRunnable(int kind, EditorHost host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void run() {
        ((WebView) host.webView).evaluateJavascript(PROBE, new JsResultCallback(host));
    }
}
