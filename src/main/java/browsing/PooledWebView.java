package browsing;

import android.content.MutableContextWrapper;

/** A parked browser WebView and the context wrapper whose base is swapped to the next host. */
public final class PooledWebView {
    public final BrowserWebView webView;
    public final MutableContextWrapper wrapper;

    public PooledWebView(BrowserWebView webView, MutableContextWrapper wrapper) {
        this.webView = webView;
        this.wrapper = wrapper;
    }
}
