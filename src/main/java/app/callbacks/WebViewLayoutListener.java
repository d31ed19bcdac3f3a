/*
 * Recomputes the shared WebView's bounds through ScreenShareController.updateBounds each time the
 * view it is registered on changes layout.
 */
package app.callbacks;

import android.view.View;
import android.webkit.WebView;

/**
 * Updates the shared WebView's bounds whenever its layout changes.
 */
public final class WebViewLayoutListener implements View.OnLayoutChangeListener {
    public final ScreenShareController owner;
    public final WebView webView;

    public WebViewLayoutListener(ScreenShareController owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        WebView wv = this.webView;
        // The old and new coordinates passed in are ignored; updateBounds works from the WebView
        // this listener was created with.
        ScreenShareController.updateBounds(wv);
    }
}
