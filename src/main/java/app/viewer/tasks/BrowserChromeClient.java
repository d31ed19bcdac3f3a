/*
 * Routes WebView chrome events to one of two hosting fragments, chosen by the variant code given
 * at construction: 0 drives a LocalFileFragment and any other value drives a BrowserFragment,
 * while popup windows and page icons are handled only for variant 1. Each callback casts host to
 * the fragment type its variant expects, so a mismatched pair fails with ClassCastException on the
 * first event. The callbacks write straight into the fragment's fields (progress views, custom
 * view and its callback, back handlers), so the fragment and this client share that state.
 */
package app.viewer.tasks;

import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;


import app.document.ScreenAwakeHelper;
import browsing.BrowserDispatch;
import preview.FragmentLambda;
import app.browser.tasks.BrowserValueCallback;
import browsing.BrowserWebView;
import app.browser.tasks.IconRefreshTask;
import app.browser.tasks.BrowserDownloadListener;
import app.browser.tasks.BrowserWebViewClient;
import app.databinding.LocalFileBinding;
import input.AppUtils;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.tordarix.tiles.MainActivity;
import com.tordarix.tiles.browser.BrowserFragment;
import com.tordarix.tiles.viewer.LocalFileFragment;


import androidx.fragment.app.FragmentActivity;
import androidx.activity.OnBackPressedCallback;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;

public final class BrowserChromeClient extends WebChromeClient {

    /**
     * Selects the behaviour of every callback: 0 is the local-file viewer, any other value the
     * browser, and only 1 turns on popup windows and icon refreshes.
     */
    public final int variant;
    /**
     * Cast on each callback to LocalFileFragment or BrowserFragment according to variant, so the
     * two constructor arguments must agree.
     */
    public final Fragment host;

    public BrowserChromeClient(int i, Fragment fragment) {
        this.variant = i;
        this.host = fragment;
    }

    /**
     * Only a request made with a user gesture (isUserGesture, the third argument) gets a window: a
     * fresh WebView with JavaScript off and the browser's own download and navigation clients.
     * Returning true tells WebView the popup was supplied, while false, as for a non-gesture
     * request or a message without a WebViewTransport, cancels it.
     */
    @Override // android.webkit.WebChromeClient
    public boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        boolean z3 = false;
        switch (this.variant) {
            case 1:
                a3.g_2.e("view", webView);
                a3.g_2.e("resultMsg", message);
                if (z2) {
                    WebView webView2 = new WebView(((BrowserFragment) this.host).P());
                    webView2.getSettings().setJavaScriptEnabled(false);
                    BrowserFragment browserFragment = (BrowserFragment) this.host;
                    webView2.setDownloadListener(new BrowserDownloadListener(browserFragment, webView2));
                    webView2.setWebViewClient(new BrowserWebViewClient(browserFragment, webView2));
                    // The popup is tracked before the transport check, so it stays in
                    // detachedWebViews even when no transport is found.
                    browserFragment.detachedWebViews.add(webView2);
                    Object obj = message.obj;
                    WebView.WebViewTransport webViewTransport = obj instanceof WebView.WebViewTransport ? (WebView.WebViewTransport) obj : null;
                    if (webViewTransport != null) {
                        // The popup reaches the opener only when it is set on the transport and
                        // the message is sent back to its target; setting it alone is not enough.
                        webViewTransport.setWebView(webView2);
                        message.sendToTarget();
                        z3 = true;
                    }
                }
                return z3;
            default:
                return super.onCreateWindow(webView, z, z2, message);
        }
    }

    /**
     * Both branches only delegate to the fragment's exitFullscreen, and every variant other than 0
     * is treated as the browser.
     */
    @Override // android.webkit.WebChromeClient
    public final void onHideCustomView() {
        switch (this.variant) {
            case 0:
                ((LocalFileFragment) this.host).exitFullscreen();
                break;
            default:
                List list = BrowserFragment.downloadExtensions;
                ((BrowserFragment) this.host).exitFullscreen();
                break;
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int i) {
        switch (this.variant) {
            case 0:
                a3.g_2.e("view", webView);
                LocalFileFragment localFileFragment = (LocalFileFragment) this.host;
                LocalFileBinding localFileBinding = localFileFragment.binding;
                a3.g_2.b(localFileBinding);
                View view = localFileBinding.progress;
                a3.g_2.d("progress", view);
                // The local viewer shows its bar only for progress 1 to 99 (0 is VISIBLE, 8 is
                // GONE), so both 0 and 100 hide it.
                view.setVisibility(1 <= i && i < 100 ? 0 : 8);
                LocalFileBinding localFileBinding2 = localFileFragment.binding;
                a3.g_2.b(localFileBinding2);
                localFileBinding2.progress.setProgress(i);
                break;
            default:
                a3.g_2.e("view", webView);
                BrowserFragment browserFragment = (BrowserFragment) this.host;
                // The browser skips the update entirely while its view binding is null, and unlike
                // the local viewer it keeps the bar visible at 0: 0 and 57 show it, 100 hides it.
                if (browserFragment.binding != null) {
                    a3.g_2.b(browserFragment.binding);
                    int i2 = 0;
                    if (i >= 100) {
                        i2 = 8;
                    }
                    ((ProgressBar) browserFragment.binding.progressBar).setVisibility(i2);
                    BrowserFragment browserFragment2 = (BrowserFragment) this.host;
                    a3.g_2.b(browserFragment2.binding);
                    ((ProgressBar) browserFragment2.binding.progressBar).setProgress(i);
                    break;
                }
                break;
        }
    }

    @Override // android.webkit.WebChromeClient
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        switch (this.variant) {
            case 1:
                a3.g_2.e("view", webView);
                // A null bitmap is ignored. Without a current URL the fragment's defaultDomain
                // stands in, and a refresh is started only when i3.i.j0(url) is false.
                if (bitmap != null) {
                    String url = webView.getUrl();
                    if (url == null) {
                        url = ((BrowserFragment) this.host).defaultDomain;
                    }
                    a3.g_2.b(url);
                    if (!i3.i.j0(url)) {
                        BrowserFragment browserFragment = (BrowserFragment) this.host;
                        Context applicationContext = browserFragment.P().getApplicationContext();
                        // A separate copy is needed because url is reassigned above and so cannot
                        // be captured by the lambda.
                        String pageUrl = url;
                        // IconRefreshTask runs as a coroutine in the lifecycle scope taken from
                        // host.p(), with the application context, page URL and bitmap fixed at
                        // callback time.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(((BrowserFragment) this.host).p()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, c) -> new IconRefreshTask((BrowserFragment) this.host, applicationContext, pageUrl, bitmap).run((Continuation) c));
                        break;
                    }
                }
                break;
            default:
                super.onReceivedIcon(webView, bitmap);
                break;
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        switch (this.variant) {
            case 0:
                a3.g_2.e("view", view);
                a3.g_2.e("callback", customViewCallback);
                LocalFileFragment localFileFragment = (LocalFileFragment) this.host;
                // Only one custom view is held at a time: a request while customView is already
                // set is refused at once through its own callback.
                if (localFileFragment.customView != null) {
                    customViewCallback.onCustomViewHidden();
                } else {
                    // The view and its callback are stored on the fragment, and the view fills
                    // fullscreenContainer, since -1 is MATCH_PARENT for both width and height.
                    localFileFragment.customView = view;
                    localFileFragment.customViewCallback = customViewCallback;
                    LocalFileBinding localFileBinding = localFileFragment.binding;
                    a3.g_2.b(localFileBinding);
                    localFileBinding.fullscreenContainer.addView(view, -1, -1);
                    LocalFileBinding localFileBinding2 = ((LocalFileFragment) this.host).binding;
                    a3.g_2.b(localFileBinding2);
                    View view2 = localFileBinding2.fullscreenContainer;
                    a3.g_2.d("fullscreenContainer", view2);
                    view2.setVisibility(0);
                    LocalFileFragment localFileFragment2 = (LocalFileFragment) this.host;
                    OnBackPressedCallback backCallback = localFileFragment2.fullscreenBackCallback;
                    // The fullscreen back callback is enabled only when the fragment has created
                    // one.
                    if (backCallback != null) {
                        backCallback.setEnabled(true);
                    }
                    Activity activity = localFileFragment2.getActivity();
                    // Keeping the screen on and hiding the system bars need an attached activity;
                    // without one the view is still shown but these steps are skipped. The bars
                    // come back briefly on a swipe.
                    if (activity != null) {
                        ScreenAwakeHelper.INSTANCE.acquire(activity, "fullscreen");
                        Window window = activity.getWindow();
                        View decorView = activity.getWindow().getDecorView();
                        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
                        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                        insetsController.hide(WindowInsetsCompat.Type.systemBars());
                    }
                    // backAction is a static field in AppUtils, so this replaces whatever back
                    // handler any other screen had set.
                    AppUtils.backAction = new FragmentLambda((LocalFileFragment) this.host, 2);
                    break;
                }
                break;
            default:
                a3.g_2.e("view", view);
                a3.g_2.e("callback", customViewCallback);
                BrowserFragment browserFragment = (BrowserFragment) this.host;
                // The browser refuses the custom view both when its binding is null and when one
                // is already showing, releasing it through the callback in each case.
                if (browserFragment.binding == null) {
                    customViewCallback.onCustomViewHidden();
                } else if (browserFragment.customView != null) {
                    customViewCallback.onCustomViewHidden();
                } else {
                    browserFragment.customView = view;
                    browserFragment.customViewCallback = customViewCallback;
                    ((FrameLayout) browserFragment.binding.fullscreenContainer).addView(view, -1, -1);
                    BrowserFragment browserFragment2 = (BrowserFragment) this.host;
                    a3.g_2.b(browserFragment2.binding);
                    ((FrameLayout) browserFragment2.binding.fullscreenContainer).setVisibility(0);
                    BrowserFragment.enterFullscreen((BrowserFragment) this.host);
                    FragmentActivity hostActivity = ((BrowserFragment) this.host).g();
                    MainActivity mainActivity = hostActivity instanceof MainActivity ? (MainActivity) hostActivity : null;
                    // nightModeCallbackB is set only when the host activity is a MainActivity; any
                    // other activity leaves it as it was.
                    if (mainActivity != null) {
                        mainActivity.nightModeCallbackB = new BrowserDispatch((BrowserFragment) this.host, 8);
                    }
                    BrowserFragment browserFragment3 = (BrowserFragment) this.host;
                    // The script returns an empty string when there is no video and 0 for an
                    // unknown dimension, for example "1280,720", or "0,0" before metadata loads.
                    // evaluateJavascript hands BrowserValueCallback the result JSON-encoded.
                    BrowserWebView webView = browserFragment3.getWebView();
                    // Reads the first video's size as "width,height"
                    webView.evaluateJavascript("(function(){var v=document.querySelector('video');if(!v)return '';return (v.videoWidth||0)+','+(v.videoHeight||0);})()", new BrowserValueCallback(0, browserFragment3, webView));
                    // The browser's back action is replaced only after the size query has been
                    // started.
                    AppUtils.backAction = new BrowserDispatch((BrowserFragment) this.host, 9);
                    break;
                }
                break;
        }
    }
}
