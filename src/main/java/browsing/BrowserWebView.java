package browsing;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The browser's WebView. */
public class BrowserWebView extends WebView {
    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
