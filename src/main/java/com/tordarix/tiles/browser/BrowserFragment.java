/*
 * Runs an in-app web browser screen. When the view is created it binds the layout by hand, takes a
 * WebView from the shared WebViewPool or builds a new one, configures it, and loads the start URL
 * from the navigation arguments. When the view is destroyed it either parks that WebView back in
 * the pool or recycles it. Toolbar icons for cast, bookmark and share are refreshed from the
 * fragment's state, typed URLs go through navigateTo, and back presses go through goBack2.
 * Detected media tabs in tabStore become RemoteItem share entries with merged cookies. Every
 * getWebView call must fall between onViewCreated setting webView and onDestroyView clearing it.
 */
package com.tordarix.tiles.browser;

import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.LifecycleOwnerKt;

import base.ViewFinder;

import app.views.ViewCastBarBinding;

import app.browser.tasks.BrowserActionHandler;
import browsing.BrowserArgs;
import browsing.BrowserDispatch;
import app.browser.tasks.BrowserDownloadListener;
import browsing.BrowserListener;
import browsing.BrowserRunnable;
import browsing.BrowserWebView;
import app.browser.tasks.CastBarController;
import app.browser.tasks.DownloadFileJob;
import browsing.PooledWebView;
import app.browser.tasks.RepeatOnStartJob;
import app.browser.tasks.StreamType;
import app.browser.tasks.TabInfo;
import browsing.ToolbarClickListener;
import app.browser.tasks.UpdateBookmarkJob;
import browsing.WebViewPool;


import app.cast.CastManager;
import app.cast.RemoteItem;

import kotlin.collections.CollectionsKt;
import collections.LogBuffer;

import app.tasks.DownloadRepository;
import app.tasks.EditorHost;
import app.tasks.SyncHolder;

import comparators.ComparatorAdapter;



import app.databinding.BrowserBinding;

import fragment.BaseFragment;
import fragment.FragmentBackCallback;

import history.ECBlocks;

import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;

import app.tiles.ui.DispatchLambda;
import app.tiles.ui.FragmentArgumentsSupplier;

import layout.LayoutRunnable;

import androidx.lifecycle.ViewModelLazy;

import input.AppUtils;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.Result.Failure;

import kotlin.ResultKt;

import app.callbacks.ScreenShareController;
import app.callbacks.ShareDialogFragment;
import app.callbacks.ShareState;

import sorting.SortKeySelector;

import kotlin.text.StringsKt;
import text.StringUtils;

import app.document.OutsideTouchListener;
import app.document.ScreenAwakeHelper;
import app.document.SearchBar;
import app.document.UrlUtils;
import app.document.WallpaperPrefs;
import app.document.WallpaperUtils;

import app.jobs.TileViewModel;

import app.viewer.tasks.BrowserChromeClient;
import app.viewer.tasks.MediaWebViewClient;

import androidx.core.view.WindowInsetsCompat;

import com.tordarix.tiles.MainActivity;
import com.tordarix.tiles.share.ShareCastService;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import androidx.core.content.ContextCompat;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class BrowserFragment extends BaseFragment {

    /**
     * File extensions that isDownloadUrl looks for. The match is a substring test on the
     * lowercased path, so ".doc" also matches ".docx" and ".gz" matches "archive.tar.gz".
     */
    public static final List downloadExtensions = CollectionsKt.listOf(new String[]{".apk", ".pdf", ".zip", ".rar", ".7z", ".tar", ".gz", ".mp4", ".mkv", ".mp3", ".flac", ".wav", ".m4a", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt", ".csv", ".epub", ".mobi", ".torrent", ".dmg", ".exe"});
    /**
     * Set in onViewCreated and nulled at the end of onDestroyView. updateBookmarkIcon and
     * updateCastMenuItem assert it is non-null, while attachToolbar, updateShareMenuIcon and
     * exitFullscreen return or skip when it is null.
     */
    public BrowserBinding binding;
    /**
     * Resolved lazily from the fragment's arguments on the first getArgs call, so it must not be
     * read before arguments are attached.
     */
    public final NavArgsLazy args;
    /**
     * Cleared and then given exactly one URL on each start and each navigateTo, and cleared again
     * in onDestroyView.
     */
    public final ECBlocks urlHistory;
    /**
     * Read only in onDestroyView. When true, the outgoing WebView is loaded with about:blank and
     * its URL tag is cleared. When false, only its history is cleared, so the tag still names the
     * last URL and a later reuse can skip reloading it.
     */
    public boolean retainWebView;
    public final ViewModelLazy viewModelLazy;
    public final ScreenShareController shareManager;
    public final SyncHolder tabStore;
    /**
     * Only WebViews in this list are destroyed by destroyWebView, and onDestroyView destroys every
     * one still listed.
     */
    public final ArrayList detachedWebViews;
    /**
     * Cleared together with savedOrientation by exitFullscreen.
     */
    public Boolean fullscreenState;
    /**
     * Orientation to restore when fullscreen ends. It is null outside fullscreen, and
     * exitFullscreen resets it to null after applying it.
     */
    public Integer savedOrientation;
    /**
     * Non-null exactly while a fullscreen custom view is shown. goBack2 checks it first, and
     * exitFullscreen removes it.
     */
    public View customView;
    /**
     * Notified and dropped by exitFullscreen when the custom view is taken down.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    public float savedBrightness;
    /**
     * Holds the full start URL, not just a host. buildShareData reads it from other paths as the
     * fallback referer and cookie source, which is why writes must be visible across threads.
     */
    public volatile String defaultDomain;
    public String initialUrl;
    /**
     * True while the first load runs with the WebView set to INVISIBLE. revealWebView turns it
     * back off once.
     */
    public boolean webViewHidden;
    public BrowserWebView webView;
    public boolean loadPending;
    public CastBarController castBarController;
    public EditorHost webViewHelper;
    public SearchBar urlBarController;
    /**
     * Chooses between the two bookmark icon resources in updateBookmarkIcon.
     */
    public boolean bookmarked;
    public DownloadRepository contextHelper;
    public ViewTreeObserver.OnScrollChangedListener systemBarsController;

    /**
     * Passes the layout resource to BaseFragment and builds the lazy holders. The WebView, binding
     * and controllers are created later in onViewCreated, because they need a view and a context.
     */
    public BrowserFragment() {
        super(2131427385);
        // FragmentArgumentsSupplier mode 14 supplies the argument Bundle that NavArgsLazy turns
        // into BrowserArgs.
        this.args = new NavArgsLazy(Reflection.getOrCreateKotlinClass(BrowserArgs.class), new FragmentArgumentsSupplier(14, this));
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(TileViewModel.class);
        FragmentArgumentsSupplier ownerProducer = new FragmentArgumentsSupplier(11, this);
        FragmentArgumentsSupplier storeProducer = new FragmentArgumentsSupplier(12, this);
        FragmentArgumentsSupplier factoryProducer = new FragmentArgumentsSupplier(13, this);
        // ViewModelLazy takes its producers in the order owner, factory, store, which differs from
        // the order the locals are declared in.
        this.viewModelLazy = new ViewModelLazy(viewModelClass, ownerProducer, factoryProducer, storeProducer);
        // The share controller gets callbacks bound to this fragment and is linked to the view
        // lifecycle by onServiceBound in onViewCreated and onServiceUnbound in onDestroyView.
        this.shareManager = new ScreenShareController(this, new BrowserDispatch(this, 10), new DispatchLambda(5, this), new BrowserDispatch(this, 11));
        this.tabStore = new SyncHolder();
        this.defaultDomain = "";
        this.urlHistory = new ECBlocks(6);
        this.detachedWebViews = new ArrayList();
        // Starts at -1.0F.
        this.savedBrightness = -1.0F;
    }

    /**
     * Does nothing when the fragment is not attached. Otherwise it holds the screen awake under
     * the "fullscreen" key, which exitFullscreen releases, and hides the system bars so that a
     * swipe only shows them for a short time.
     */
    public static final void enterFullscreen(BrowserFragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            ScreenAwakeHelper.INSTANCE.acquire(activity, "fullscreen");
            Window window = activity.getWindow();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    /**
     * The first call creates or fetches the TileViewModel through the lazy holder, and later calls
     * return the same instance.
     */
    public static final TileViewModel getViewModel(BrowserFragment fragment) {
        return (TileViewModel) fragment.viewModelLazy.getValue();
    }

    public final TileViewModel getViewModel() {
        return getViewModel(this);
    }

    /**
     * Runs UpdateBookmarkJob in the view lifecycle scope, so the job is cancelled with the view.
     * getViewLifecycleOwner throws if no view exists, so this may only be called while the view is
     * alive.
     */
    public static final void updateBookmark(BrowserFragment fragment, String url) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new UpdateBookmarkJob(fragment, url).run(c));
    }

    /**
     * Tears down in a fixed order. Share service and cast bar go first, then fullscreen, then the
     * WebView (pooled or recycled), tracked popup WebViews, the URL bar, the Activity callback,
     * and the editor helper. The binding is nulled last, just before super.
     */
    @Override
    public final void onDestroyView() {
        this.shareManager.onServiceUnbound();
        CastBarController controller = this.castBarController;
        if (controller != null) {
            controller.dispose();
        }
        this.castBarController = null;
        // Failures while leaving fullscreen are caught and dropped, so the WebView below is still
        // released.
        try {
            exitFullscreen();
        } catch (Throwable th2) {
            ResultKt.createFailure(th2);
        }
        BrowserWebView oldWebView = this.webView;
        // When retainWebView is false the WebView keeps its tagged URL, so a later onViewCreated
        // can reuse the page without loading it again.
        boolean oldShouldPool = !this.retainWebView;
        if (oldWebView != null) {
            Context oldCtx = oldWebView.getContext();
            MutableContextWrapper wrapper = oldCtx instanceof MutableContextWrapper ? (MutableContextWrapper) oldCtx : null;
            int oldProgress;
            // A WebView still loading a page is not pooled but recycled. For example, a URL at
            // progress 45 goes to recycle, while progress 100 or no URL takes the cleanup path
            // below.
            if (oldWebView.getUrl() != null && (oldProgress = oldWebView.getProgress()) >= 0 && oldProgress < 100) {
                oldWebView.getUrl();
                oldWebView.getProgress();
                WebViewPool.recycle(oldWebView);
            } else {
                Object obj;
                try {
                    // Stops loading and swaps in a plain WebViewClient with no chrome client or
                    // download listener, so the parked WebView holds no callbacks into this
                    // fragment.
                    oldWebView.stopLoading();
                    // Visibility 0 is VISIBLE, undoing the INVISIBLE state onViewCreated may have
                    // set during the first load.
                    oldWebView.setVisibility(0);
                    oldWebView.setWebViewClient(new WebViewClient());
                    oldWebView.setWebChromeClient(null);
                    oldWebView.setDownloadListener(null);
                    if (oldShouldPool) {
                        oldWebView.clearHistory();
                    } else {
                        oldWebView.loadUrl("about:blank");
                        oldWebView.clearHistory();
                        oldWebView.setTag(2131231301, null);
                    }
                    oldWebView.clearFormData();
                    // Pauses the WebView while it sits in the pool. onViewCreated calls onResume
                    // when it takes the view out again.
                    oldWebView.onPause();
                    // A View can have only one parent, so it is detached here before any other
                    // fragment can add it to its own container.
                    ViewParent parent = oldWebView.getParent();
                    ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                    if (viewGroup != null) {
                        viewGroup.removeView(oldWebView);
                    }
                    // Points the wrapper at the application context so the pooled WebView does not
                    // keep this Activity alive. onViewCreated sets it back to a live context.
                    if (wrapper != null) {
                        wrapper.setBaseContext(oldWebView.getContext().getApplicationContext());
                    }
                    obj = Boolean.TRUE;
                } catch (Throwable th3) {
                    obj = ResultKt.createFailure(th3);
                }
                // Any exception during the cleanup above makes cleanShut FALSE, which sends the
                // view to recycle instead of the pool.
                Boolean cleanShut = (Boolean) (obj instanceof Failure ? Boolean.FALSE : obj);
                // Both a clean shutdown and a MutableContextWrapper are required, because reuse
                // depends on swapping the wrapper's base context.
                if (cleanShut && wrapper != null) {
                    // Park the WebView in the pool; the oldest pooled one is evicted
                    Object evicted;
                    // Under the pool lock one existing entry, if there is one, is taken out before
                    // this WebView goes in, so this path never grows the pool. The taken entry is
                    // recycled after the lock is released.
                    synchronized (WebViewPool.lock) {
                        LogBuffer pool = WebViewPool.pool;
                        evicted = !pool.isEmpty() ? pool.poll() : null;
                        pool.offer(new PooledWebView(oldWebView, wrapper));
                    }
                    PooledWebView evictedWebView = (PooledWebView) evicted;
                    if (evictedWebView != null) {
                        WebViewPool.recycle(evictedWebView.webView);
                    }
                } else {
                    // A failed cleanup, or a WebView whose context is not a MutableContextWrapper,
                    // is recycled instead of pooled.
                    WebViewPool.recycle(oldWebView);
                }
            }
        }
        // From here on getWebView throws IllegalStateException.
        this.webView = null;
        // Iterates over a copy because destroyWebView removes each view from detachedWebViews.
        Iterator it2 = CollectionsKt.toList(this.detachedWebViews).iterator();
        while (it2.hasNext()) {
            destroyWebView((WebView) it2.next());
        }
        ((LogBuffer) this.urlHistory.buffer).clear();
        // Cancels any running URL bar animation. The null check sits inside the try, so a missing
        // binding is swallowed instead of stopping teardown.
        try {
            BrowserBinding b = this.binding;
            Intrinsics.checkNotNull(b);
            b.barUrl.animate().cancel();
        } catch (Throwable th4) {
            ResultKt.createFailure(th4);
        }
        SearchBar searchBar = this.urlBarController;
        if (searchBar != null) {
            // Turns the search bar off before dropping it, so any callback it still holds sees it
            // as disabled.
            searchBar.enabled = false;
        }
        this.urlBarController = null;
        FragmentActivity activity = getActivity();
        if (!(activity instanceof MainActivity)) {
            activity = null;
        }
        MainActivity mainActivity = (MainActivity) activity;
        if (mainActivity != null && mainActivity.nightModeCallbackA instanceof BrowserDispatch && ((BrowserDispatch) mainActivity.nightModeCallbackA).fragment == this) {
            // This drops the Activity's reference to a callback bound to this fragment, which
            // onViewCreated installs; the next screen's callback, set before this runs, stays.
            mainActivity.nightModeCallbackA = null;
        }
        // Releases the editor helper, which onViewCreated built around the current WebView.
        EditorHost editorHost = this.webViewHelper;
        if (editorHost != null) {
            editorHost.release();
        }
        this.webViewHelper = null;
        // Nulled after every step above that reads binding, and before super.onDestroyView.
        this.binding = null;
        super.onDestroyView();
    }

    /**
     * If the share service is connected, it is only marked not live. Otherwise, when a local
     * server exists, pendingStart is set before releasing resources, leaving a marker that
     * onResume's restartCapture call can see.
     */
    @Override
    public final void onPause() {
        super.onPause();
        ScreenShareController controller = this.shareManager;
        ShareCastService svc = ShareState.service;
        if (svc != null && svc.isConnected()) {
            svc.setLive(false);
        } else if (controller.localServer != null) {
            controller.pendingStart = true;
            controller.releaseResources();
        }
    }

    /**
     * Called on every resume, including the first after onViewCreated bound the share service.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.shareManager.restartCapture();
    }

    /**
     * Binds the layout by hand and then builds all runtime state. If a required view is missing,
     * it throws NullPointerException naming the resource of the last id it tried to find.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        boolean z;
        // i always holds the id currently being looked up, so the error at the end names the first
        // missing view.
        int i = 2131230840;
        LinearLayout findView = (LinearLayout) ViewFinder.findView(view, 2131230840);
        missing:
        {
            if (findView != null) {
                i = 2131230862;
                MaterialButton findView2 = (MaterialButton) ViewFinder.findView(view, 2131230862);
                if (findView2 != null) {
                    i = 2131230876;
                    ImageButton findView3 = (ImageButton) ViewFinder.findView(view, 2131230876);
                    if (findView3 != null) {
                        i = 2131230877;
                        ImageButton findView4 = (ImageButton) ViewFinder.findView(view, 2131230877);
                        if (findView4 != null) {
                            i = 2131230887;
                            View findView5 = ViewFinder.findView(view, 2131230887);
                            if (findView5 != null) {
                                LinearLayout linearLayout = (LinearLayout) findView5;
                                // Ids inside the cast bar are tracked in i3 and looked up under
                                // findView5. A missing child is reported through findView5's
                                // resources instead of through i.
                                int i3 = 2131230888;
                                ImageButton findView6 = (ImageButton) ViewFinder.findView(findView5, 2131230888);
                                if (findView6 != null) {
                                    i3 = 2131230889;
                                    ImageButton findView7 = (ImageButton) ViewFinder.findView(findView5, 2131230889);
                                    if (findView7 != null) {
                                        i3 = 2131230890;
                                        TextView findView8 = (TextView) ViewFinder.findView(findView5, 2131230890);
                                        if (findView8 != null) {
                                            i3 = 2131230891;
                                            TextView findView9 = (TextView) ViewFinder.findView(findView5, 2131230891);
                                            if (findView9 != null) {
                                                i3 = 2131230892;
                                                SeekBar findView10 = (SeekBar) ViewFinder.findView(findView5, 2131230892);
                                                if (findView10 != null) {
                                                    // The cast bar's root LinearLayout is passed twice:
                                                    // once as the binding root and once as the field for
                                                    // that same view.
                                                    ViewCastBarBinding castBarBinding = new ViewCastBarBinding(linearLayout, linearLayout, findView6, findView7, findView8, findView9, findView10);
                                                    i = 2131230982;
                                                    EditText findView11 = (EditText) ViewFinder.findView(view, 2131230982);
                                                    if (findView11 != null) {
                                                        i = 2131231007;
                                                        FrameLayout findView12 = (FrameLayout) ViewFinder.findView(view, 2131231007);
                                                        if (findView12 != null) {
                                                            i = 2131231052;
                                                            ImageView findView13 = (ImageView) ViewFinder.findView(view, 2131231052);
                                                            if (findView13 != null) {
                                                                i = 2131231198;
                                                                ProgressBar findView14 = (ProgressBar) ViewFinder.findView(view, 2131231198);
                                                                if (findView14 != null) {
                                                                    i = 2131231338;
                                                                    MaterialToolbar findView15 = (MaterialToolbar) ViewFinder.findView(view, 2131231338);
                                                                    if (findView15 != null) {
                                                                        i = 2131231366;
                                                                        TextView findView16 = (TextView) ViewFinder.findView(view, 2131231366);
                                                                        if (findView16 != null) {
                                                                            i = 2131231367;
                                                                            TextView findView17 = (TextView) ViewFinder.findView(view, 2131231367);
                                                                            if (findView17 != null) {
                                                                                i = 2131231415;
                                                                                FrameLayout findView18 = (FrameLayout) ViewFinder.findView(view, 2131231415);
                                                                                if (findView18 != null) {
                                                                                    i = 2131231417;
                                                                                    LinearLayout findView19 = (LinearLayout) ViewFinder.findView(view, 2131231417);
                                                                                    if (findView19 != null) {
                                                                                        // The binding is stored only after every required
                                                                                        // view was found, so the fragment never holds a
                                                                                        // partial binding.
                                                                                        BrowserBinding browserBinding = new BrowserBinding((FrameLayout) view, findView, findView2, findView3, findView4, castBarBinding, findView11, findView12, findView13, findView14, findView15, findView16, findView17, findView18, findView19);
                                                                                        this.binding = browserBinding;
                                                                                        // defaultDomain and initialUrl both start as the
                                                                                        // full argument URL.
                                                                                        this.defaultDomain = getArgs().url;
                                                                                        this.initialUrl = getArgs().url;
                                                                                        Context ctx = requireContext();
                                                                                        this.contextHelper = new DownloadRepository(ctx, 27);
                                                                                        ((MaterialToolbar) browserBinding.toolbar).setTitle(StringUtils.isBlank(getArgs().title) ? getArgs().url : getArgs().title);
                                                                                        ((MaterialToolbar) browserBinding.toolbar).setNavigationOnClickListener(new ToolbarClickListener(this, 0));
                                                                                        ((MaterialToolbar) browserBinding.toolbar).setOnClickListener(new ToolbarClickListener(this, 1));
                                                                                        ((MaterialToolbar) browserBinding.toolbar).inflateMenu(2131558400);
                                                                                        // Posting lets BrowserDispatch mode 2 run only after
                                                                                        // the toolbar has been laid out.
                                                                                        MaterialToolbar toolbar = (MaterialToolbar) browserBinding.toolbar;
                                                                                        toolbar.post(new LayoutRunnable(toolbar, new BrowserDispatch(this, 2)));
                                                                                        ((MaterialToolbar) browserBinding.toolbar).setOnMenuItemClickListener(new BrowserListener(this, 1));
                                                                                        // The three icon refreshes need the menu inflated
                                                                                        // above and the binding stored.
                                                                                        updateCastMenuItem();
                                                                                        updateBookmarkIcon();
                                                                                        updateShareMenuIcon();
                                                                                        // Reuse a pooled WebView when it can be revived, else create a new one
                                                                                        Context poolContext = requireContext();
                                                                                        // The pool is read under WebViewPool.lock, the same
                                                                                        // lock onDestroyView uses when parking a WebView.
                                                                                        PooledWebView pooled;
                                                                                        synchronized (WebViewPool.lock) {
                                                                                            LogBuffer pool = WebViewPool.pool;
                                                                                            pooled = (PooledWebView) (pool.isEmpty() ? null : pool.poll());
                                                                                        }
                                                                                        BrowserWebView browserWebView;
                                                                                        if (pooled == null) {
                                                                                            // A new WebView is wrapped in a
                                                                                            // MutableContextWrapper over the application
                                                                                            // context, so the pooling code can later swap its
                                                                                            // base context.
                                                                                            browserWebView = new BrowserWebView(new MutableContextWrapper(poolContext.getApplicationContext()), null);
                                                                                        } else {
                                                                                            BrowserWebView wv = pooled.webView;
                                                                                            MutableContextWrapper wrapper = pooled.wrapper;
                                                                                            Object obj;
                                                                                            try {
                                                                                                // A pooled WebView is brought back by pointing its
                                                                                                // wrapper at the current context and resuming it. If
                                                                                                // either step throws, it is destroyed (errors
                                                                                                // ignored) and a fresh WebView is built instead.
                                                                                                wrapper.setBaseContext(poolContext);
                                                                                                wv.onResume();
                                                                                                obj = Boolean.TRUE;
                                                                                            } catch (Throwable th2) {
                                                                                                obj = ResultKt.createFailure(th2);
                                                                                            }
                                                                                            Boolean recovered = (Boolean) (obj instanceof Failure ? Boolean.FALSE : obj);
                                                                                            if (recovered) {
                                                                                                browserWebView = wv;
                                                                                            } else {
                                                                                                try {
                                                                                                    wv.destroy();
                                                                                                } catch (Throwable th3) {
                                                                                                    ResultKt.createFailure(th3);
                                                                                                }
                                                                                                browserWebView = new BrowserWebView(new MutableContextWrapper(poolContext.getApplicationContext()), null);
                                                                                            }
                                                                                        }
                                                                                        this.webView = browserWebView;
                                                                                        // Forces the WebView visible, whichever path
                                                                                        // produced it.
                                                                                        if (browserWebView != null) {
                                                                                            browserWebView.setVisibility(0);
                                                                                        }
                                                                                        ((FrameLayout) browserBinding.webViewContainer).addView(getWebView(), 0, new FrameLayout.LayoutParams(-1, -1));
                                                                                        // Turns on JavaScript, DOM storage, autoplay without
                                                                                        // a gesture, wide viewport and multiple windows. It
                                                                                        // allows mixed content in compatibility mode and
                                                                                        // blocks file and content URL access.
                                                                                        WebSettings settings = getWebView().getSettings();
                                                                                        settings.setJavaScriptEnabled(true);
                                                                                        settings.setDomStorageEnabled(true);
                                                                                        settings.setMediaPlaybackRequiresUserGesture(false);
                                                                                        settings.setUseWideViewPort(true);
                                                                                        settings.setLoadWithOverviewMode(true);
                                                                                        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                                                                                        settings.setAllowFileAccess(false);
                                                                                        settings.setAllowContentAccess(false);
                                                                                        settings.setSupportMultipleWindows(true);
                                                                                        settings.setJavaScriptCanOpenWindowsAutomatically(true);
                                                                                        // Downloads started by pages go to
                                                                                        // BrowserDownloadListener, which onDestroyView later
                                                                                        // replaces with null before pooling.
                                                                                        getWebView().setDownloadListener(new BrowserDownloadListener(this));
                                                                                        ((MaterialButton) browserBinding.actionButton).setOnClickListener(new ToolbarClickListener(this, 2));
                                                                                        getWebView().setWebViewClient(new MediaWebViewClient(1, this));
                                                                                        getWebView().setWebChromeClient(new BrowserChromeClient(1, this));
                                                                                        LinearLayout barUrl = browserBinding.barUrl;
                                                                                        EditText etUrl = (EditText) browserBinding.etUrl;
                                                                                        ImageButton btnUrlBack = (ImageButton) browserBinding.btnUrlBack;
                                                                                        ImageButton btnUrlSearch = (ImageButton) browserBinding.btnUrlSearch;
                                                                                        // The URL bar receives callbacks for this fragment
                                                                                        // in several BrowserDispatch and
                                                                                        // BrowserActionHandler modes. The final true is a
                                                                                        // flag whose meaning SearchBar defines.
                                                                                        SearchBar searchBar = new SearchBar(barUrl, etUrl, btnUrlBack, btnUrlSearch, new BrowserDispatch(this, 5), new BrowserDispatch(this, 6), new BrowserActionHandler(this, 1), new BrowserDispatch(this, 7), new BrowserActionHandler(this, 2), true);
                                                                                        this.urlBarController = searchBar;
                                                                                        searchBar.applyTheme();
                                                                                        // The search bar is passed to the WebView's touch
                                                                                        // listener together with a true flag.
                                                                                        getWebView().setOnTouchListener(new OutsideTouchListener(true, searchBar));
                                                                                        // Tying the back callback to the view lifecycle
                                                                                        // owner removes it automatically when the view is
                                                                                        // destroyed.
                                                                                        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new FragmentBackCallback(this));
                                                                                        // Scan results arrive through the parent fragment
                                                                                        // manager under "scan_result", while "add_tile"
                                                                                        // below uses the child manager.
                                                                                        getParentFragmentManager().setFragmentResultListener("scan_result", getViewLifecycleOwner(), new BrowserListener(this, 2));
                                                                                        BrowserWebView helperWebView = getWebView();
                                                                                        this.webViewHelper = new EditorHost(helperWebView);
                                                                                        // Paired with onServiceUnbound at the start of
                                                                                        // onDestroyView.
                                                                                        this.shareManager.onServiceBound();
                                                                                        // With revealOnStart, BrowserRunnable mode 0 is
                                                                                        // posted to the view's queue and runs after the
                                                                                        // current frame's work.
                                                                                        if (getArgs().revealOnStart) {
                                                                                            view.post(new BrowserRunnable(this, 0));
                                                                                        }
                                                                                        attachToolbar();
                                                                                        FragmentActivity activity = getActivity();
                                                                                        if (!(activity instanceof MainActivity)) {
                                                                                            activity = null;
                                                                                        }
                                                                                        MainActivity mainActivity = (MainActivity) activity;
                                                                                        // Installs this fragment's night-mode callback.
                                                                                        // onDestroyView clears it only if it still points at
                                                                                        // this fragment.
                                                                                        if (mainActivity != null) {
                                                                                            mainActivity.nightModeCallbackA = new BrowserDispatch(this, 0);
                                                                                        }
                                                                                        getChildFragmentManager().setFragmentResultListener("add_tile", getViewLifecycleOwner(), new BrowserListener(this, 0));
                                                                                        // The cast bar controller is given the current
                                                                                        // WebView and the shared CastManager, and
                                                                                        // onDestroyView disposes it.
                                                                                        this.castBarController = new CastBarController((ViewCastBarBinding) browserBinding.castBar, getWebView(), CastManager.Companion.getInstance(requireContext()), new BrowserDispatch(this, 1));
                                                                                        // RepeatOnStartJob runs in the view lifecycle scope
                                                                                        // and is cancelled when the view is destroyed.
                                                                                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new RepeatOnStartJob(this).run(c));
                                                                                        ECBlocks history = this.urlHistory;
                                                                                        String startUrl = getArgs().url;
                                                                                        ((LogBuffer) history.buffer).clear();
                                                                                        history.record(startUrl);
                                                                                        // The tag stores the URL this class last loaded into
                                                                                        // the WebView. z is true when the WebView shows
                                                                                        // nothing real: a null, blank or about:blank URL.
                                                                                        Object tagUrl = getWebView().getTag(2131231301);
                                                                                        String currentUrl = getWebView().getUrl();
                                                                                        if (currentUrl == null || StringUtils.isBlank(currentUrl) || Intrinsics.areEqual(getWebView().getUrl(), "about:blank")) {
                                                                                            z = true;
                                                                                        } else {
                                                                                            z = false;
                                                                                        }
                                                                                        // Load the start page unless the reused WebView already shows it
                                                                                        if (!Intrinsics.areEqual(tagUrl, getArgs().url) || z) {
                                                                                            // The WebView stays INVISIBLE (4) until
                                                                                            // revealWebView clears webViewHidden and sets it
                                                                                            // visible.
                                                                                            this.loadPending = true;
                                                                                            this.webViewHidden = true;
                                                                                            getWebView().setVisibility(4);
                                                                                            int globalProgress = getWebView().getProgress();
                                                                                            // A load already in progress, from 0 to 99, is
                                                                                            // stopped before the start URL is requested.
                                                                                            if (globalProgress >= 0 && globalProgress < 100) {
                                                                                                getWebView().stopLoading();
                                                                                            }
                                                                                            getWebView().loadUrl(getArgs().url);
                                                                                            // The tag is set right after loadUrl, so a later
                                                                                            // reuse can compare it with its own argument URL.
                                                                                            getWebView().setTag(2131231301, getArgs().url);
                                                                                            // Queues BrowserRunnable mode 1 on the root view to
                                                                                            // run 8000 ms after the load starts.
                                                                                            view.postDelayed(new BrowserRunnable(this, 1), 8000L);
                                                                                        }
                                                                                        return;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Reached only when a top-level view was missing. It
                                                    // jumps to the final throw, which reports id i.
                                                    break missing;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reports the missing cast bar child by resource name, looked up
                                // through the cast bar root.
                                String missingId = "Missing required view with ID: ".concat(findView5.getResources().getResourceName(i3));
                                throw new NullPointerException(missingId);
                            }
                        }
                    }
                }
            }
        }
        String missingId2 = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(missingId2);
    }

    /**
     * Each call goes through the lazy holder, which decodes the arguments only once.
     */
    public final BrowserArgs getArgs() {
        return (BrowserArgs) this.args.getValue();
    }

    /**
     * Returns quietly when the fragment is detached or the view is gone. Otherwise it themes the
     * toolbar against the current WebView, so it must not run after onDestroyView has cleared
     * webView.
     */
    public final void attachToolbar() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        BrowserBinding b = this.binding;
        if (b == null) {
            return;
        }
        MaterialToolbar toolbar = (MaterialToolbar) b.toolbar;
        WallpaperUtils.applyToolbarTheme(activity, toolbar, getWebView(), new BrowserActionHandler(this, 0));
    }

    /**
     * Guards every WebView access. It throws instead of returning null once onDestroyView has run,
     * or before onViewCreated has.
     */
    public final BrowserWebView getWebView() {
        BrowserWebView browserWebView = this.webView;
        if (browserWebView == null) {
            throw new IllegalStateException("WebView acquired after onDestroyView");
        }
        return browserWebView;
    }

    /**
     * Handles back in priority order: leave fullscreen, close an open URL bar, step back in
     * history, or else leave the screen.
     */
    public final void goBack2() {
        if (this.customView != null) {
            exitFullscreen();
            return;
        }
        SearchBar searchBar = this.urlBarController;
        if (searchBar != null && searchBar.isOpen) {
            searchBar.close();
            return;
        }
        BrowserWebView wv = getWebView();
        if (wv.canGoBack()) {
            WebBackForwardList history = wv.copyBackForwardList();
            // Only step back when an earlier entry is a real page
            for (int i = history.getCurrentIndex() - 1; i >= 0; i--) {
                WebHistoryItem item = history.getItemAtIndex(i);
                String itemUrl = item != null ? item.getUrl() : null;
                if (itemUrl != null && !StringUtils.isBlank(itemUrl) && !StringsKt.startsWith(itemUrl, "about:", false)) {
                    getWebView().goBack();
                    return;
                }
            }
        }
        NavHostFragment.findNavController(this).navigateUp();
    }

    /**
     * Closes the URL bar first, even if the input turns out blank and nothing loads.
     */
    public final void navigateTo(String raw) {
        SearchBar searchBar = this.urlBarController;
        if (searchBar != null) {
            searchBar.close();
        }
        String url = StringUtils.trim(raw).toString();
        if (StringUtils.isBlank(url)) {
            return;
        }
        // Input that fails the UrlUtils host and scheme check is rejected with a toast and never
        // loaded.
        if (!UrlUtils.isBareScheme(UrlUtils.getHost(url))) {
            showToast(2131820980);
            return;
        }
        String dest;
        // Text that isValidHost accepts goes through withHttpsScheme. Any other text goes through
        // urlEncode, and the result is loaded either way.
        if (UrlUtils.isValidHost(url)) {
            dest = UrlUtils.withHttpsScheme(url);
        } else {
            dest = UrlUtils.urlEncode(url);
        }
        // History is reset to just the new destination, as it is at start.
        ECBlocks history = this.urlHistory;
        ((LogBuffer) history.buffer).clear();
        history.record(dest);
        getWebView().loadUrl(dest);
    }

    /**
     * Runs DownloadFileJob in the view lifecycle scope, so it needs a live view and stops when the
     * view is destroyed.
     */
    public final void downloadFile(String url, String mime, String ua) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new DownloadFileJob(this, url, mime, ua).run(c));
    }

    /**
     * Destroys only WebViews tracked in detachedWebViews. A second call with the same view finds
     * nothing to remove and does nothing.
     */
    public final void destroyWebView(WebView view) {
        if (this.detachedWebViews.remove(view)) {
            view.stopLoading();
            view.destroy();
        }
    }

    /**
     * Only the first call after a hidden load changes anything. Later calls find webViewHidden
     * false. A null webView after teardown is skipped.
     */
    public final void revealWebView() {
        if (this.webViewHidden) {
            this.webViewHidden = false;
            BrowserWebView browserWebView = this.webView;
            if (browserWebView != null) {
                browserWebView.setVisibility(0);
            }
        }
    }

    /**
     * The fragment tag guard keeps a second sheet from opening while one is already shown.
     */
    public final void showShareSheet() {
        if (getChildFragmentManager().findFragmentByTag("ShareSheetDialog") != null) {
            return;
        }
        ShareDialogFragment dialog = new ShareDialogFragment();
        ScreenShareController controller = this.shareManager;
        // The sheet gets a snapshot of the current sharing state and URL, plus callbacks into this
        // fragment under several BrowserDispatch modes.
        dialog.sharing = controller.isSharing();
        dialog.url = controller.getShareUrl();
        dialog.startAction = new BrowserDispatch(this, 12);
        dialog.stopAction = new BrowserDispatch(this, 13);
        dialog.refreshAction = new BrowserDispatch(this, 14);
        dialog.changeListener = new BrowserActionHandler(this, 3);
        dialog.closeAction = new BrowserDispatch(this, 15);
        dialog.show(getChildFragmentManager(), "ShareSheetDialog");
    }

    /**
     * Requires a live binding. If the menu has no bookmark item, it returns without change.
     */
    public final void updateBookmarkIcon() {
        BrowserBinding b = this.binding;
        Intrinsics.checkNotNull(b);
        MenuItem menuBookmark = ((MaterialToolbar) b.toolbar).getMenu().findItem(2131230781);
        if (menuBookmark == null) {
            return;
        }
        menuBookmark.setIcon(this.bookmarked ? 2131165419 : 2131165420);
        Context ctx = requireContext();
        Drawable icon = menuBookmark.getIcon();
        if (icon != null) {
            // mutate gives this menu item its own drawable state, so the tint does not change
            // other users of the same icon resource. The tint color depends on
            // WallpaperPrefs.isDarkTheme.
            Drawable mutate = icon.mutate();
            if (mutate != null) {
                mutate.setTint(ContextCompat.getColor(ctx, WallpaperPrefs.isDarkTheme(ctx) ? 2131034909 : 2131034911));
            }
        }
    }

    /**
     * The cast item is enabled when tabStore has a current tab or casting is already active.
     */
    public final void updateCastMenuItem() {
        BrowserBinding b = this.binding;
        Intrinsics.checkNotNull(b);
        MenuItem menuCast = ((MaterialToolbar) b.toolbar).getMenu().findItem(2131230784);
        if (menuCast == null) {
            return;
        }
        SyncHolder store = this.tabStore;
        TabInfo activeTab;
        // The current tab is read under the store's lock, the same lock collectTabs uses.
        synchronized (store.lock) {
            activeTab = (TabInfo) store.current;
        }
        boolean enabled = activeTab != null || CastManager.Companion.getInstance(requireContext()).isActive();
        menuCast.setEnabled(enabled);
        Drawable icon = menuCast.getIcon();
        Drawable mutate = icon != null ? icon.mutate() : null;
        if (mutate != null) {
            // A disabled icon is drawn at alpha 130 of 255 instead of fully opaque.
            mutate.setAlpha(enabled ? 255 : 130);
        }
    }

    /**
     * Unlike the other icon refreshers, it tolerates a null binding and a missing menu item, so it
     * can run after the view is gone.
     */
    public final void updateShareMenuIcon() {
        BrowserBinding b = this.binding;
        if (b != null) {
            MenuItem menuShare = ((MaterialToolbar) b.toolbar).getMenu().findItem(2131230810);
            if (menuShare != null) {
                menuShare.setIcon(this.shareManager.isSharing() ? 2131165417 : 2131165416);
                Context ctx = requireContext();
                Drawable icon = menuShare.getIcon();
                if (icon != null) {
                    Drawable mutate = icon.mutate();
                    if (mutate != null) {
                        mutate.setTint(ContextCompat.getColor(ctx, WallpaperPrefs.isDarkTheme(ctx) ? 2131034909 : 2131034911));
                    }
                }
            }
        }
    }

    /**
     * Clears the back action and the Activity's second night-mode callback, and restores the saved
     * orientation, even when no custom view is showing. The view teardown below runs only when a
     * custom view exists and the binding is still alive.
     */
    public final void exitFullscreen() {
        AppUtils.backAction = null;
        FragmentActivity activity = getActivity();
        if (!(activity instanceof MainActivity)) {
            activity = null;
        }
        MainActivity mainActivity = (MainActivity) activity;
        if (mainActivity != null) {
            mainActivity.nightModeCallbackB = null;
        }
        FragmentActivity activity2 = getActivity();
        Integer requestedOrientation = this.savedOrientation;
        // Orientation is restored only if one was saved. It is then cleared, so a second call does
        // not apply it again.
        if (activity2 != null && requestedOrientation != null) {
            activity2.setRequestedOrientation(requestedOrientation.intValue());
        }
        this.savedOrientation = null;
        this.fullscreenState = null;
        View fsView = this.customView;
        if (fsView != null) {
            BrowserBinding b = this.binding;
            if (b != null) {
                ((FrameLayout) b.fullscreenContainer).removeView(fsView);
                BrowserBinding b2 = this.binding;
                Intrinsics.checkNotNull(b2);
                ((FrameLayout) b2.fullscreenContainer).setVisibility(8);
                this.customView = null;
                WebChromeClient.CustomViewCallback callback = this.customViewCallback;
                if (callback != null) {
                    // Tells the WebView's chrome side that the custom view was hidden. The
                    // callback is dropped right after, so it fires at most once.
                    callback.onCustomViewHidden();
                }
                this.customViewCallback = null;
                Activity activity3 = getActivity();
                if (activity3 != null) {
                    // Releases the "fullscreen" awake key acquired in enterFullscreen, then shows
                    // the system bars again.
                    ScreenAwakeHelper.INSTANCE.release(activity3, "fullscreen");
                    Window window = activity3.getWindow();
                    WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
                    controller.show(7);
                }
            }
        }
    }

    public final void showToast(int messageResId) {
        // Toast duration 0 is LENGTH_SHORT.
        Toast.makeText(requireContext(), messageResId, 0).show();
    }

    /**
     * Builds the share list with the current tab first, if there is one, then every non-SEGMENT
     * tab in sorted order, skipping any whose URL equals the current tab's. For example, with
     * current A and tabs {A, B, C as SEGMENT}, the result is [A, B]. The current tab is included
     * even if it is itself a SEGMENT.
     */
    public final ArrayList collectTabs() {
        SyncHolder store = this.tabStore;
        TabInfo activeTab;
        synchronized (store.lock) {
            activeTab = (TabInfo) store.current;
        }
        List shareTabs = CollectionsKt.createListBuilder();
        if (activeTab != null) {
            shareTabs.add(activeTab);
        }
        SyncHolder tabs = this.tabStore;
        Iterable list;
        // Filtering and sorting run on a snapshot taken under the lock. The comparison against the
        // current tab happens after the lock is released.
        synchronized (tabs.lock) {
            Iterable values = ((LinkedHashMap) tabs.tabs).values();
            ArrayList filtered = new ArrayList();
            for (Object element : values) {
                if (((TabInfo) element).kind != StreamType.SEGMENT) {
                    filtered.add(element);
                }
            }
            list = CollectionsKt.sortedWith(filtered, new ComparatorAdapter(1, new SortKeySelector(12)));
        }
        for (Object it : list) {
            TabInfo tab = (TabInfo) it;
            String activeUrl = activeTab != null ? activeTab.url : null;
            if (!Intrinsics.areEqual(tab.url, activeUrl)) {
                shareTabs.add(tab);
            }
        }
        List lockedList = CollectionsKt.build(shareTabs);
        // Each kept tab becomes a RemoteItem through buildShareData, and the list order is kept.
        ArrayList shareItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(lockedList, 10));
        ListIterator it2 = lockedList.listIterator(0);
        while (true) {
            ListIterator itemIterator = (ListIterator) it2;
            if (!itemIterator.hasNext()) {
                return shareItems;
            }
            shareItems.add(buildShareData((TabInfo) itemIterator.next()));
        }
    }

    public static final boolean isDownloadUrl(BrowserFragment fragment, String url) {
        String urllower = StringUtils.substringBefore(StringUtils.substringBefore(url, '?'), '#').toLowerCase(Locale.ROOT);
        List extensions = downloadExtensions;
        if (!(extensions instanceof Collection) || !extensions.isEmpty()) {
            Iterator it = extensions.iterator();
            while (it.hasNext()) {
                if (StringsKt.contains(urllower, (String) it.next(), false)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds one share entry: a title joined with " · " from kind label, host and hit count, plus
     * URL, referer, the WebView's user agent, merged cookies and the tab's mime type. It calls
     * getWebView, so it needs a live view.
     */
    public final RemoteItem buildShareData(TabInfo tab) {
        Object obj;
        try {
            int index = StringUtils.indexOf(tab.url, "://", 0, false, 6);
            if (index < 0) {
                obj = StringUtils.substringBefore(tab.url, '/');
            } else {
                String rest = tab.url.substring(index + 3);
                obj = StringUtils.substringBefore(rest, '/');
            }
        } catch (Throwable th2) {
            obj = ResultKt.createFailure(th2);
        }
        // If extraction throws, host becomes "" and is left out of the title.
        String host = (String) (obj instanceof Failure ? "" : obj);
        List list = CollectionsKt.createListBuilder();
        list.add(tab.kind.label);
        if (host.length() > 0) {
            list.add(host);
        }
        // This title segment embeds tab.hits.
        list.add("命中 " + tab.hits + " 次");
        String title = CollectionsKt.joinToString(CollectionsKt.build(list), " · ", "", "", -1, "...", null);
        String shareUrl = tab.url;
        String referer = tab.referer;
        // A blank referer falls back to defaultDomain, the fragment's start URL.
        String shareReferer = StringUtils.isBlank(referer) ? defaultDomain : referer;
        String shareUserAgent = getWebView().getSettings().getUserAgentString();
        String shareCookieDomain = tab.url;
        String cookieReferer = tab.referer;
        String shareCookieDomain2 = StringUtils.isBlank(cookieReferer) ? defaultDomain : cookieReferer;
        CookieManager cm = CookieManager.getInstance();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Cookies are read for the referer first and the item URL second. Blank, null or failing
        // lookups are skipped.
        Iterator iterator = CollectionsKt.listOf(new String[]{shareCookieDomain2, shareCookieDomain}).iterator();
        // Merge the cookies of the referer and the item URL, later names win
        while (iterator.hasNext()) {
            String str = (String) iterator.next();
            if (str != null && !StringUtils.isBlank(str)) {
                Object cookieResult;
                try {
                    cookieResult = cm.getCookie(str);
                } catch (Throwable th3) {
                    cookieResult = ResultKt.createFailure(th3);
                }
                String cookieHeader = (String) (cookieResult instanceof Failure ? null : cookieResult);
                if (cookieHeader == null) {
                    continue;
                }
                // Each cookie is keyed by its trimmed name. A later value replaces an earlier one
                // but keeps its first position. For example, "a=1; b=2" from the referer and "a=9"
                // from the URL give "a=9; b=2".
                for (String cookie : (List<String>) StringUtils.split(cookieHeader, new char[]{';'})) {
                    String trimmed = StringUtils.trim(StringUtils.substringBefore(cookie, '=')).toString();
                    // Pieces with an empty name, such as a bare "=x" or an empty segment, are
                    // dropped.
                    if (trimmed.length() > 0) {
                        linkedHashMap.put(trimmed, StringUtils.trim(cookie).toString());
                    }
                }
            }
        }
        Collection cookieValues = linkedHashMap.values();
        String rawCookie = CollectionsKt.joinToString(cookieValues, "; ", "", "", -1, "...", null);
        // When no cookie survives, the RemoteItem gets null instead of an empty cookie string.
        return new RemoteItem(title, shareUrl, shareReferer, shareUserAgent, StringUtils.isBlank(rawCookie) ? null : rawCookie, tab.mimeType);
    }
}
