/*
 * Routes each link opened in a secondary WebView to the fragment. Download URLs go to
 * downloadFile, other URLs load in the fragment's main WebView, and the secondary view is
 * destroyed either way.
 */
package app.browser.tasks;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordarix.tiles.browser.BrowserFragment;

public final class BrowserWebViewClient extends WebViewClient {
    public final BrowserFragment fragment;
    public final WebView webView;

    public BrowserWebViewClient(BrowserFragment browserFragment, WebView webView) {
        this.fragment = browserFragment;
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        a3.g_2.e("v", webView);
        a3.g_2.e("request", webResourceRequest);
        String uri = webResourceRequest.getUrl().toString();
        a3.g_2.d("toString(...)", uri);
        BrowserFragment browserFragment = this.fragment;
        // Download URLs are passed on without a content disposition or MIME type.
        if (BrowserFragment.isDownloadUrl(browserFragment, uri)) {
            browserFragment.downloadFile(uri, null, null);
        } else {
            browserFragment.getWebView().loadUrl(uri);
        }
        browserFragment.destroyWebView(this.webView);
        // Returning true keeps the secondary WebView from loading the URL itself.
        return true;
    }
}
