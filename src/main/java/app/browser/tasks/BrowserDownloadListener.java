package app.browser.tasks;

import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.tordarix.tiles.browser.BrowserFragment;

import java.util.List;

/**
 * Download listener of a WebView. It hands the download to the fragment and then destroys a
 * temporary WebView.
 */
public final class BrowserDownloadListener implements DownloadListener {
    public final BrowserFragment fragment;
    public final WebView webView;

    @Override
    public final void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        BrowserFragment browserFragment = this.fragment;
        a3.g_2.e("this$0", browserFragment);
        WebView webView = this.webView;
        a3.g_2.b(str);
        List list = BrowserFragment.downloadExtensions;
        // The user agent and content length are not used. Only the URL, content disposition and
        // MIME type are passed on.
        browserFragment.downloadFile(str, str3, str4);
        // The main WebView (no temporary one) stays.
        if (webView != null) {
            browserFragment.destroyWebView(webView);
        }
    }

    /** The listener of the main WebView, which is never destroyed here. */
    public BrowserDownloadListener(BrowserFragment browserFragment) {
        this(browserFragment, null);
    }

    public BrowserDownloadListener(BrowserFragment browserFragment, WebView webView) {
        this.fragment = browserFragment;
        this.webView = webView;
    }
}
