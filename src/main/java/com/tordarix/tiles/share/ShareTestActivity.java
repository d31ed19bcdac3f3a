/*
 * Test screen with a WebView, three buttons, an input, a hint and a status line. onCreate binds
 * the views, configures the WebView, routes each button to a ShareTestClickListener with its own
 * action code and loads a start page. A share is held in three fields (a streamer, a connection
 * and a frame source), which resetShare stops, closes and pauses before clearing. updateStatus
 * decides what to show only from whether the connection field is set. onDestroy runs resetShare so
 * none of the three outlives the activity.
 */
package com.tordarix.tiles.share;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.CountFormat;
import binding.ShareTestBinding;

import com.tordarix.tiles.R;
import com.google.android.material.button.MaterialButton;

import app.callbacks.CastConnection;
import app.callbacks.MjpegStreamer;
import app.callbacks.ShareTestClickListener;
import app.callbacks.WebViewFrameSource;

import app.view.ViewFinder;

public final class ShareTestActivity extends AppCompatActivity {
    public static final int STATE_IDLE = 0;

    public ShareTestBinding binding;
    /**
     * These are null until set elsewhere, and null again after resetShare. updateStatus treats a
     * non-null shareSession as sharing.
     */
    public MjpegStreamer shareServer;
    public CastConnection shareSession;
    public WebViewFrameSource shareTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131427357, null, false);
        // id follows each lookup in turn, so a null result makes the exception at the end name the
        // missing view's resource.
        int id = 2131230865;
        MaterialButton primaryButton = (MaterialButton) ViewFinder.findChildViewById(view, 2131230865);
        if (primaryButton != null) {
            id = 2131230866;
            MaterialButton secondaryButton = (MaterialButton) ViewFinder.findChildViewById(view, 2131230866);
            if (secondaryButton != null) {
                id = 2131230874;
                MaterialButton toggleButton = (MaterialButton) ViewFinder.findChildViewById(view, 2131230874);
                if (toggleButton != null) {
                    id = 2131230982;
                    EditText input = (EditText) ViewFinder.findChildViewById(view, 2131230982);
                    if (input != null) {
                        id = 2131231372;
                        TextView hintView = (TextView) ViewFinder.findChildViewById(view, 2131231372);
                        if (hintView != null) {
                            id = 2131231384;
                            TextView statusView = (TextView) ViewFinder.findChildViewById(view, 2131231384);
                            if (statusView != null) {
                                id = 2131231418;
                                WebView webView = (WebView) ViewFinder.findChildViewById(view, 2131231418);
                                if (webView != null) {
                                    LinearLayout root = (LinearLayout) view;
                                    binding = new ShareTestBinding(root, primaryButton, secondaryButton, toggleButton,
                                            input, hintView, statusView, webView);
                                    setContentView(root);

                                    // JavaScript and DOM storage let script-driven pages run, and
                                    // autoplay without a gesture lets media start unattended. Wide
                                    // viewport with overview mode loads wide pages zoomed out to
                                    // fit. Compatibility mode lets an HTTPS page load some HTTP
                                    // content.
                                    android.webkit.WebSettings settings = getWebView().getSettings();
                                    settings.setJavaScriptEnabled(true);
                                    settings.setDomStorageEnabled(true);
                                    settings.setMediaPlaybackRequiresUserGesture(false);
                                    settings.setUseWideViewPort(true);
                                    settings.setLoadWithOverviewMode(true);
                                    settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                                    // A plain WebViewClient keeps link navigation inside this
                                    // WebView instead of handing the URL to another app. The
                                    // WebChromeClient gives the page a host for dialogs, titles
                                    // and progress.
                                    getWebView().setWebViewClient(new WebViewClient());
                                    getWebView().setWebChromeClient(new WebChromeClient());

                                    ((MaterialButton) binding.primaryButton).setOnClickListener(new ShareTestClickListener(this, 0));
                                    ((MaterialButton) binding.toggleButton).setOnClickListener(new ShareTestClickListener(this, 1));
                                    ((MaterialButton) binding.secondaryButton).setOnClickListener(new ShareTestClickListener(this, 2));

                                    // shareSession is still null here, so this shows the
                                    // not-sharing text whatever count is passed.
                                    updateStatus(-1);
                                    // Loads a fixed start page as soon as the screen opens.
                                    getWebView().loadUrl("https://www.bilibili.com");
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    public final void resetShare() {
        // Each piece is read into a local and null-checked, so a reset also works when only some
        // of the three were ever set.
        MjpegStreamer server = shareServer;
        if (server != null) server.stop();
        CastConnection session = shareSession;
        if (session != null) session.close();
        WebViewFrameSource timer = shareTimer;
        if (timer != null) timer.pause();

        // Cleared before updateStatus runs, so the status below shows the not-sharing text.
        shareServer = null;
        shareSession = null;
        shareTimer = null;

        ((TextView) binding.hintView).setVisibility(View.GONE);
        // The toggle button's label goes back to the retry string.
        String text = getString(R.string.retry);
        ((MaterialButton) binding.toggleButton).setText(text);
        updateStatus(-1);
    }

    public final void updateStatus(int viewerCount) {
        // With no session the count is ignored. With a session, a negative count gives the plain
        // sharing text; otherwise the count goes to CountFormat.format with a prefix and a suffix.
        // For example, updateStatus(3) with shareSession set formats 3, while updateStatus(-1)
        // shows no count.
        String status = "\u672a\u5171\u4eab";
        if (shareSession != null) {
            status = viewerCount < 0
                    ? "\u5171\u4eab\u4e2d"
                    : CountFormat.format(viewerCount, "\u5171\u4eab\u4e2d \u00b7 \u89c2\u4f17 ", " \u53f0");
        }
        ((TextView) binding.statusView).setText(status);
    }

    /** Runs what button 0 (load), 1 (start or stop the share) or 2 (refresh the stream) does. */
    public final void handleShareAction(int action) {
        // Runs the same listener path as the buttons, with null in place of the clicked view.
        new ShareTestClickListener(this, action).onClick(null);
    }

    public final WebView getWebView() {
        return (WebView) binding.webView;
    }

    @Override
    public final void onDestroy() {
        // Runs before super.onDestroy so the share is stopped while binding and its views are
        // still usable.
        resetShare();
        super.onDestroy();
    }
}
