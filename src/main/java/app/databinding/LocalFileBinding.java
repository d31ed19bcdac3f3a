/*
 * Holds the views of the local file viewer as final references given to the constructor. These are
 * a WebView with a progress bar and fullscreen container, and a separate "unsupported" box with
 * texts and a button for opening the file outside the app.
 */
package app.databinding;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/** View binding of the local file viewer (local_file). */
public final class LocalFileBinding {
    public final FrameLayout root;
    public final LinearLayout boxUnsupported;
    public final MaterialButton btnExternal;
    public final FrameLayout fullscreenContainer;
    public final ProgressBar progress;
    public final MaterialToolbar toolbar;
    public final TextView tvHint;
    public final TextView tvUnsupported;
    public final TextView tvUnsupportedDesc;
    /**
     * The WebView is created by the caller and only referenced here, so its settings and loading
     * are handled elsewhere.
     */
    public final WebView webView;

    /**
     * Arguments are stored as given, without null checks.
     */
    public LocalFileBinding(FrameLayout root, LinearLayout boxUnsupported, MaterialButton btnExternal,
            FrameLayout fullscreenContainer, ProgressBar progress, MaterialToolbar toolbar, TextView tvHint,
            TextView tvUnsupported, TextView tvUnsupportedDesc, WebView webView) {
        this.root = root;
        this.boxUnsupported = boxUnsupported;
        this.btnExternal = btnExternal;
        this.fullscreenContainer = fullscreenContainer;
        this.progress = progress;
        this.toolbar = toolbar;
        this.tvHint = tvHint;
        this.tvUnsupported = tvUnsupported;
        this.tvUnsupportedDesc = tvUnsupportedDesc;
        this.webView = webView;
    }
}
