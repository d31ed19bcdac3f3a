/*
 * Holds the views of the browser screen as final references passed into the constructor. It
 * includes the URL bar and its buttons, the web view and fullscreen containers, a progress bar and
 * a nested cast bar binding. The constructor takes fifteen views for sixteen fields, because one
 * layout is exposed under two names.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import app.views.ViewCastBarBinding;

/**
 * View binding of the browser screen (fragment_browser). errorLayout, the error page, is also read as
 * addressBar; icon, urlText and hintText are the error page's icon, title and text.
 */
public final class BrowserBinding {
    public final FrameLayout root;
    public final LinearLayout barUrl;
    public final MaterialButton actionButton;
    public final ImageButton btnUrlBack;
    public final ImageButton btnUrlSearch;
    /**
     * A binding of its own, so the cast bar's views are reached through it rather than directly.
     */
    public final ViewCastBarBinding castBar;
    public final EditText etUrl;
    public final FrameLayout fullscreenContainer;
    public final ImageView icon;
    public final ProgressBar progressBar;
    public final MaterialToolbar toolbar;
    public final TextView hintText;
    public final TextView urlText;
    public final FrameLayout webViewContainer;
    public final LinearLayout errorLayout;
    public final LinearLayout addressBar;

    public BrowserBinding(FrameLayout root, LinearLayout barUrl, MaterialButton actionButton, ImageButton btnUrlBack,
            ImageButton btnUrlSearch, ViewCastBarBinding castBar, EditText etUrl, FrameLayout fullscreenContainer,
            ImageView icon, ProgressBar progressBar, MaterialToolbar toolbar, TextView hintText, TextView urlText,
            FrameLayout webViewContainer, LinearLayout errorLayout) {
        this.root = root;
        this.barUrl = barUrl;
        this.actionButton = actionButton;
        this.btnUrlBack = btnUrlBack;
        this.btnUrlSearch = btnUrlSearch;
        this.castBar = castBar;
        this.etUrl = etUrl;
        this.fullscreenContainer = fullscreenContainer;
        this.icon = icon;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.hintText = hintText;
        this.urlText = urlText;
        this.webViewContainer = webViewContainer;
        this.errorLayout = errorLayout;
        // addressBar has no parameter of its own: it is the same LinearLayout as errorLayout.
        // Showing, hiding or restyling either one therefore affects the error page.
        this.addressBar = errorLayout;
    }
}
