package browsing;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebViewClient;

import collections.LogBuffer;

/** Keeps at most one parked browser WebView across view re-creation; recycle disposes of one for good. */
public final class WebViewPool {
    public static final Object lock = new Object();
    public static final LogBuffer pool = new LogBuffer();

    private WebViewPool() {
    }

    public static void recycle(BrowserWebView webView) {
        try {
            webView.stopLoading();
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(null);
            webView.setDownloadListener(null);
        } finally {
            webView.destroy();
        }
    }
}
