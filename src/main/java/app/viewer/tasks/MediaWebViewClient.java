/*
 * Routes WebView navigation events for the same two fragments, chosen by variant: 0 for
 * LocalFileFragment and other values for BrowserFragment. For the browser it keeps the fragment's
 * URL state (defaultDomain, initialUrl, urlHistory) in step with navigation, and each move to a
 * new URL clears the media candidates kept in tabStore. shouldInterceptRequest, which WebView
 * calls off the main thread, classifies requests as HLS, DASH, progressive or segment streams,
 * records them in tabStore under its lock and posts a UI refresh when the preferred stream
 * changes. shouldOverrideUrlLoading decides whether a link loads in place, opens another app or is
 * dropped.
 */
package app.viewer.tasks;

import app.tasks.EditorHost;
import app.tasks.SyncHolder;

import app.jobs.RemoveByNameKt;
import app.jobs.TileViewModel;

import app.document.UrlUtils;

import app.browser.tasks.BlockNavigation;
import browsing.BrowserRunnable;
import app.browser.tasks.LoadInWebView;
import app.browser.tasks.OpenExternal;
import app.browser.tasks.TabInfo;
import app.browser.tasks.StreamType;

import app.databinding.BrowserBinding;
import history.ECBlocks;
import app.util.DispatchRunnable;

import androidx.fragment.app.Fragment;
import kotlin.NoWhenBranchMatchedException;
import java.util.ArrayDeque;


import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;


import com.tordarix.tiles.R;
import com.tordarix.tiles.browser.BrowserFragment;
import com.tordarix.tiles.viewer.LocalFileFragment;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class MediaWebViewClient extends WebViewClient {

    /**
     * onPageFinished and onReceivedError treat every value except 0 as the browser, while the
     * other callbacks act only for 1 and otherwise defer to WebViewClient.
     */
    public final int variant;
    public final Fragment host;

    public MediaWebViewClient(int i, Fragment fragment) {
        this.variant = i;
        this.host = fragment;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String str, boolean z) {
        // Acts only when the URL differs from initialUrl, so repeated reports of the same page do
        // nothing. A new URL becomes both defaultDomain and initialUrl, is appended to urlHistory
        // and empties tabStore, so stream candidates never carry over from one page to the next.
        switch (this.variant) {
            case 1:
                a3.g_2.e("view", webView);
                a3.g_2.e("url", str);
                if (!str.equals(((BrowserFragment) this.host).initialUrl)) {
                    BrowserFragment browserFragment = (BrowserFragment) this.host;
                    String str2 = browserFragment.initialUrl;
                    browserFragment.defaultDomain = str;
                    browserFragment.urlHistory.add(str);
                    BrowserFragment browserFragment2 = (BrowserFragment) this.host;
                    browserFragment2.initialUrl = str;
                    SyncHolder downloadRepository = browserFragment2.tabStore;
                    synchronized (downloadRepository.lock) {
                        ((LinkedHashMap) downloadRepository.tabs).clear();
                        downloadRepository.current = null;
                    }
                    ((BrowserFragment) this.host).bookmarked = false;
                    BrowserFragment browserFragment3 = (BrowserFragment) this.host;
                    // The menu refresh needs the view binding; when it is null, the state changes
                    // above still stand.
                    if (browserFragment3.binding != null) {
                        browserFragment3.updateCastMenuItem();
                        ((BrowserFragment) this.host).updateBookmarkIcon();
                        BrowserFragment.updateBookmark((BrowserFragment) this.host, str);
                        break;
                    }
                }
                break;
            default:
                super.doUpdateVisitedHistory(webView, str, z);
                break;
        }
    }

    @Override
    public void onPageCommitVisible(WebView webView, String str) {
        switch (this.variant) {
            case 1:
                a3.g_2.e("view", webView);
                a3.g_2.e("url", str);
                List list = BrowserFragment.downloadExtensions;
                ((BrowserFragment) this.host).revealWebView();
                break;
            default:
                super.onPageCommitVisible(webView, str);
                break;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        // Unlike the other callbacks, the variant is read once and the arguments are checked
        // before the switch, so both fragments share these checks.
        int i = this.variant;
        a3.g_2.e("view", webView);
        a3.g_2.e("url", str);
        switch (i) {
            case 0:
                LocalFileFragment localFileFragment = (LocalFileFragment) this.host;
                // The share helper is reset in a fixed order: drop any pending update, detach and
                // then re-attach the layout listener, and finally schedule a URL check for the
                // finished page.
                localFileFragment.shareHelper.cancelPendingUpdate();
                localFileFragment.shareHelper.detachLayoutListener();
                localFileFragment.shareHelper.attachLayoutListener();
                localFileFragment.shareHelper.scheduleUrlCheck();
                break;
            default:
                BrowserFragment browserFragment = (BrowserFragment) this.host;
                List list = BrowserFragment.downloadExtensions;
                browserFragment.revealWebView();
                ((BrowserFragment) this.host).defaultDomain = str;
                EditorHost webViewHelper = ((BrowserFragment) this.host).webViewHelper;
                // The helper's work is posted to the WebView's message queue as DispatchRunnable
                // 16 rather than run inside this callback.
                if (webViewHelper != null) {
                    ((WebView) webViewHelper.webView).post(new DispatchRunnable(16, webViewHelper));
                }
                BrowserFragment browserFragment2 = (BrowserFragment) this.host;
                // loadPending works once: the first page to finish after it is set clears the
                // back/forward history and resets the flag. A throwing clearHistory is wrapped by
                // ResultKt.createFailure and otherwise ignored.
                if (browserFragment2.loadPending) {
                    browserFragment2.loadPending = false;
                    try {
                        webView.clearHistory();
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                }
                ((BrowserFragment) this.host).shareManager.cancelPendingUpdate();
                ((BrowserFragment) this.host).shareManager.detachLayoutListener();
                // Without a binding, everything from the title onward is skipped, including
                // the share listener and URL check, although the reset above has already run.
                BrowserBinding browserBinding = ((BrowserFragment) this.host).binding;
                if (browserBinding != null) {
                    MaterialToolbar materialToolbar = (MaterialToolbar) browserBinding.toolbar;
                    String title = webView.getTitle();
                    // A missing or blank title falls back to the page URL
                    if (title == null || i3.i.j0(title)) {
                        title = str;
                    }
                    materialToolbar.setTitle(title);
                    BrowserFragment.updateBookmark((BrowserFragment) this.host, str);
                    // Joins every URL in urlHistory with the fragment's argument URL and removes
                    // duplicates through a set, so [a, b, a] plus b gives a and b. Each distinct
                    // URL is then removed from the tile view model by name.
                    Iterable urls = CollectionsKt.toList(CollectionsKt.toMutableSet(CollectionsKt.plus(CollectionsKt.toList((ArrayDeque) ((BrowserFragment) this.host).urlHistory.entries), java.util.Collections.singletonList(((BrowserFragment) this.host).getArgs().url))));
                    BrowserFragment browserFragment3 = (BrowserFragment) this.host;
                    for (String str2 : (Iterable<String>) urls) {
                        TileViewModel viewModel = BrowserFragment.getViewModel(browserFragment3);
                        a3.g_2.e("url", str2);
                        RemoveByNameKt.RemoveByName(viewModel, str2);
                    }
                    ((BrowserFragment) this.host).shareManager.attachLayoutListener();
                    ((BrowserFragment) this.host).shareManager.scheduleUrlCheck();
                    break;
                }
                break;
        }
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        switch (this.variant) {
            // Every page start records the URL in defaultDomain and urlHistory and hides the error
            // layout left by an earlier failure. Only a URL that differs from initialUrl resets
            // tabStore and bookmarked, as doUpdateVisitedHistory does.
            case 1:
                a3.g_2.e("view", webView);
                a3.g_2.e("url", str);
                ((BrowserFragment) this.host).defaultDomain = str;
                BrowserBinding browserBinding = ((BrowserFragment) this.host).binding;
                if (browserBinding != null) {
                    ((LinearLayout) browserBinding.errorLayout).setVisibility(8);
                }
                ((BrowserFragment) this.host).urlHistory.add(str);
                if (!str.equals(((BrowserFragment) this.host).initialUrl)) {
                    BrowserFragment browserFragment = (BrowserFragment) this.host;
                    String str2 = browserFragment.initialUrl;
                    browserFragment.initialUrl = str;
                    SyncHolder downloadRepository = browserFragment.tabStore;
                    synchronized (downloadRepository.lock) {
                        ((LinkedHashMap) downloadRepository.tabs).clear();
                        downloadRepository.current = null;
                    }
                    ((BrowserFragment) this.host).bookmarked = false;
                }
                BrowserFragment browserFragment2 = (BrowserFragment) this.host;
                // The cast and bookmark menu items are refreshed on every start while the binding
                // exists, whether the URL changed or not.
                if (browserFragment2.binding != null) {
                    browserFragment2.updateCastMenuItem();
                    ((BrowserFragment) this.host).updateBookmarkIcon();
                    break;
                }
                break;
            default:
                super.onPageStarted(webView, str, bitmap);
                break;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Fragment fragment = this.host;
        switch (this.variant) {
            case 0:
                a3.g_2.e("view", webView);
                a3.g_2.e("request", webResourceRequest);
                a3.g_2.e("error", webResourceError);
                // The local viewer reacts only to main-frame failures, switching to its
                // unsupported view; subresource errors are ignored.
                if (webResourceRequest.isForMainFrame()) {
                    ((LocalFileFragment) fragment).showUnsupported(true);
                    break;
                }
                break;
            default:
                // Browser errors are handled only for the main frame, and the WebView is revealed
                // first so that the outcome is visible.
                if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
                    List list = BrowserFragment.downloadExtensions;
                    BrowserFragment browserFragment = (BrowserFragment) fragment;
                    browserFragment.revealWebView();
                    Integer valueOf = webResourceError != null ? Integer.valueOf(webResourceError.getErrorCode()) : null;
                    // -10 and -12 are WebViewClient.ERROR_UNSUPPORTED_SCHEME and ERROR_BAD_URL:
                    // they stop loading and show the app_disabled toast instead of the error
                    // layout. Any other code, or a null error, stops loading and shows errorLayout
                    // when the binding exists.
                    if ((valueOf == null || valueOf.intValue() != -10) && (valueOf == null || valueOf.intValue() != -12)) {
                        if (webView != null) {
                            webView.stopLoading();
                        }
                        BrowserBinding browserBinding = browserFragment.binding;
                        if (browserBinding != null) {
                            ((LinearLayout) browserBinding.errorLayout).setVisibility(0);
                            break;
                        }
                    } else {
                        if (webView != null) {
                            webView.stopLoading();
                        }
                        browserFragment.showToast(R.string.app_disabled);
                        break;
                    }
                }
                break;
        }
    }

    @Override // android.webkit.WebViewClient
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.variant) {
            case 1:
                a3.g_2.e("view", webView);
                a3.g_2.e("request", webResourceRequest);
                // The Accept header is found by a case-insensitive key match where the first match
                // wins. A missing map or header leaves str null, so the request is then classified
                // by its URL alone.
                Map<String, String> requestHeaders = webResourceRequest.getRequestHeaders();
                TabInfo newSelection = null;
                String str = null;
                if (requestHeaders != null) {
                    Set<Map.Entry<String, String>> entrySet = requestHeaders.entrySet();
                    if (entrySet != null) {
                        Map.Entry<String, String> acceptEntry = null;
                        for (Map.Entry<String, String> entry : entrySet) {
                            if (StringsKt.equals(entry.getKey(), "Accept", true)) {
                                acceptEntry = entry;
                                break;
                            }
                        }
                        if (acceptEntry != null) {
                            str = acceptEntry.getValue();
                        }
                    }
                }
                SyncHolder downloadRepository = ((BrowserFragment) this.host).tabStore;
                String uri = webResourceRequest.getUrl().toString();
                a3.g_2.d("toString(...)", uri);
                String str2 = ((BrowserFragment) this.host).defaultDomain;
                downloadRepository.getClass();
                a3.g_2.e("pageUrl", str2);
                // The URL goes through i3.i.D0 with '?' and then with '#' and is lowercased with
                // Locale.ROOT, so the extension checks below compare lowercase text whatever the
                // device locale.
                String strippedUrl = i3.i.D0(i3.i.D0(uri, '?'), '#');
                Locale locale = Locale.ROOT;
                String lowerCase = strippedUrl.toLowerCase(locale);
                a3.g_2.d("toLowerCase(...)", lowerCase);
                String lowerCase2;
                String mimeType;
                // The Accept value goes through i3.i.D0 with ';' and then i3.i.H0 before being
                // lowercased; the MIME checks below are exact matches on that result.
                if (str != null && (mimeType = i3.i.H0(i3.i.D0(str, ';')).toString()) != null) {
                    lowerCase2 = mimeType.toLowerCase(locale);
                    a3.g_2.d("toLowerCase(...)", lowerCase2);
                } else {
                    lowerCase2 = null;
                }
                // Classify the request by file extension or Accept header
                StreamType streamType = (StringsKt.endsWith(lowerCase, ".m3u8", false) || a3.g_2.a(lowerCase2, "application/vnd.apple.mpegurl") || a3.g_2.a(lowerCase2, "application/x-mpegurl")) ? StreamType.HLS : (StringsKt.endsWith(lowerCase, ".mpd", false) || a3.g_2.a(lowerCase2, "application/dash+xml")) ? StreamType.DASH : (StringsKt.endsWith(lowerCase, ".mp4", false) || StringsKt.endsWith(lowerCase, ".m4v", false) || StringsKt.endsWith(lowerCase, ".webm", false) || StringsKt.endsWith(lowerCase, ".mkv", false) || StringsKt.endsWith(lowerCase, ".mov", false) || StringsKt.endsWith(lowerCase, ".flv", false) || (lowerCase2 != null && StringsKt.startsWith(lowerCase2, "video/", false))) ? StreamType.PROGRESSIVE : (StringsKt.endsWith(lowerCase, ".ts", false) || StringsKt.endsWith(lowerCase, ".m4s", false) || StringsKt.endsWith(lowerCase, ".cmfv", false) || StringsKt.endsWith(lowerCase, ".cmfa", false)) ? StreamType.SEGMENT : null;
                // Checks run in the order HLS, DASH, progressive, segment, and the first match
                // wins: a URL ending in .m3u8 is HLS whatever its Accept value, video/mp4 in
                // Accept with no listed extension gives PROGRESSIVE, and .ts gives SEGMENT. A
                // request with no match returns null and leaves tabStore untouched.
                if (streamType != null) {
                    // The map key is the original-case URL given to i3.i.D0 with '#' alone, unlike
                    // the lowercased form used for classification.
                    String candidateUrl = i3.i.D0(uri, '#');
                    // tabStore is also cleared by the navigation callbacks on the main thread, so
                    // every read and write here holds its lock.
                    synchronized (downloadRepository.lock) {
                        TabInfo previous = (TabInfo) ((LinkedHashMap) downloadRepository.tabs).get(candidateUrl);
                        // hits counts repeats of the same key: a first sighting gets 1, the
                        // third gets 3. The page URL recorded is defaultDomain at request time.
                        TabInfo candidate = new TabInfo(candidateUrl, streamType, str, str2, (previous != null ? previous.hits : 0) + 1, System.currentTimeMillis());
                        ((LinkedHashMap) downloadRepository.tabs).put(candidateUrl, candidate);
                        // Keep at most 200 candidates, dropping the oldest first
                        while (((LinkedHashMap) downloadRepository.tabs).size() > 200) {
                            // Putting a key that is already present replaces its value without
                            // growing the map, so eviction only starts with the 201st distinct
                            // URL.
                            String str3 = (String) CollectionsKt.firstOrNull(((LinkedHashMap) downloadRepository.tabs).keySet());
                            if (str3 != null) {
                                ((LinkedHashMap) downloadRepository.tabs).remove(str3);
                            } else {
                                break;
                            }
                        }
                        TabInfo current = (TabInfo) downloadRepository.current;
                        // Segment requests are recorded in the map but never become the current
                        // selection.
                        if (candidate.kind != StreamType.SEGMENT) {
                            // With no selection yet, or with a new sighting of the selected URL,
                            // the candidate simply takes over and carries the higher hit count.
                            if (current == null || a3.g_2.a(current.url, candidate.url)) {
                                downloadRepository.current = candidate;
                                newSelection = candidate;
                            } else {
                                // Example: a current DASH stream with 3 hits is replaced by
                                // another DASH URL only once that URL reaches 6 hits. A type with
                                // a higher priority value replaces it on first sighting, and a
                                // lower one never does.
                                StreamType candidateType = candidate.kind;
                                int priority = candidateType.priority;
                                StreamType currentType = current.kind;
                                // Prefer a higher-priority type, or the same type seen at least twice as often
                                if (priority > currentType.priority || (candidateType == currentType && candidate.hits >= current.hits * 2)) {
                                    downloadRepository.current = candidate;
                                    newSelection = candidate;
                                }
                            }
                        }
                    }
                }
                // The UI update is posted to the WebView's thread because this callback runs off
                // it; nothing is posted when the selection did not change.
                if (newSelection != null) {
                    webView.post(new BrowserRunnable((BrowserFragment) this.host, 2));
                }
                // The request itself is never changed: super's result is returned after recording,
                // and WebView loads it as usual.
                return super.shouldInterceptRequest(webView, webResourceRequest);
            default:
                return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.variant) {
            case 1:
                // Returning false lets the WebView load the URL itself, and true means the link
                // was consumed. Download URLs go to downloadFile and count as consumed.
                a3.g_2.e("view", webView);
                a3.g_2.e("request", webResourceRequest);
                String uri = webResourceRequest.getUrl().toString();
                a3.g_2.d("toString(...)", uri);
                BrowserFragment browserFragment = (BrowserFragment) this.host;
                boolean handled = true;
                if (BrowserFragment.isDownloadUrl(browserFragment, uri)) {
                    browserFragment.downloadFile(uri, null, null);
                } else {
                    boolean hasGesture = webResourceRequest.hasGesture();
                    String scheme = Uri.parse(uri).getScheme();
                    Object action = LoadInWebView.INSTANCE;
                    // Schemes other than http, https and intent leave the WebView only on a user gesture
                    if (scheme != null && !scheme.equals("intent") && !scheme.equals("http") && !scheme.equals("https")) {
                        // Example: a tap on mailto:x gives OpenExternal("mailto"), but the same
                        // link fired by script without a gesture is blocked. A URL with no scheme,
                        // or with http, https or intent, stays LoadInWebView.
                        if (hasGesture) {
                            action = new OpenExternal(scheme);
                        } else {
                            action = BlockNavigation.INSTANCE;
                        }
                    }
                    // Loading in place resets urlHistory to hold only this URL and then returns
                    // false.
                    if (action instanceof LoadInWebView) {
                        String uri2 = webResourceRequest.getUrl().toString();
                        a3.g_2.d("toString(...)", uri2);
                        ECBlocks urlHistory = browserFragment.urlHistory;
                        urlHistory.getClass();
                        ((ArrayDeque) urlHistory.entries).clear();
                        urlHistory.add(uri2);
                        handled = false;
                    } else if (action instanceof BlockNavigation) {
                        // Blocked navigation is consumed: the method returns true and nothing
                        // loads.
                        Objects.toString(webResourceRequest.getUrl());
                    } else {
                        if (!(action instanceof OpenExternal)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        String uri3 = webResourceRequest.getUrl().toString();
                        a3.g_2.d("toString(...)", uri3);
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri3));
                            // The other app is started only when some activity resolves the VIEW
                            // intent. Otherwise, or when starting it throws, control falls through
                            // to the toast naming the scheme; ActivityNotFoundException is dropped
                            // silently, and any other exception is logged first.
                            if (intent.resolveActivity(browserFragment.P().getPackageManager()) != null) {
                                browserFragment.T(intent);
                                return handled;
                            }
                        } catch (ActivityNotFoundException unused) {
                        } catch (Exception e) {
                            Log.w("TordaRix", "openExternalApp failed: " + uri3, e);
                        }
                        String r = browserFragment.o(R.string.no_app_for_intent, ((OpenExternal) action).scheme);
                        a3.g_2.d("getString(...)", r);
                        Toast.makeText(browserFragment.P(), r, 0).show();
                    }
                }
                // Reached with true for downloads, blocked links and failed external opens, and
                // with false only after LoadInWebView.
                return handled;
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }
}
