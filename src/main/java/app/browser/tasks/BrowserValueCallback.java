package app.browser.tasks;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.tordarix.tiles.browser.BrowserFragment;

/**
 * The fullscreen video's size, "width,height" from the page: a wider than tall video turns the screen to
 * landscape, a taller one to portrait. The orientation before is kept for exitFullscreen.
 */
public final class BrowserValueCallback implements ValueCallback<String> {
    public final int kind;
    public final BrowserFragment fragment;
    public final WebView webView;

    public BrowserValueCallback(int kind, BrowserFragment fragment, WebView webView) {
        this.kind = kind;
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public void onReceiveValue(String value) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || fragment.customView == null || value == null) {
            return;
        }
        String text = value.replace("\"", "").trim();
        int comma = text.indexOf(',');
        if (comma < 0) {
            return;
        }
        int width;
        int height;
        try {
            width = Integer.parseInt(text.substring(0, comma).trim());
            height = Integer.parseInt(text.substring(comma + 1).trim());
        } catch (NumberFormatException e) {
            return;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        boolean landscape = width > height;
        if (fragment.savedOrientation == null) {
            fragment.savedOrientation = activity.getRequestedOrientation();
        }
        fragment.fullscreenState = landscape;
        // 6 sensor landscape, 7 sensor portrait.
        activity.setRequestedOrientation(landscape ? 6 : 7);
    }
}
