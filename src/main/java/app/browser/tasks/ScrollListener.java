package app.browser.tasks;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.tordarix.tiles.browser.BrowserFragment;

/** Sends viewers of a shared page a fresh frame when the page scrolls. */
public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final BrowserFragment fragment;
    public final WebView webView;

    public ScrollListener(BrowserFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public void onScrollChanged() {
        fragment.shareManager.refreshStream();
    }
}
