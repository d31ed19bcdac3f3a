/*
 * Bundles six two-argument callbacks into one Function2 whose invoke switches on $lambdaIndex and
 * casts $this to the owner that index expects. The branches are a point-in-title hit test during a
 * FolderFragment drag, a point-outside-card test for FolderPopupFragment, forwarding a folder and
 * anchor view to the tiles fragment's folder popup, the flow emission context check for a
 * SafeCollector, and share-session setup for a local file or for the browser's current page. The
 * caller must pair index and owner, since a mismatch fails with ClassCastException at the first
 * cast. Both share branches publish a ShareStatus to the static ShareState.sessionState before
 * optionally showing the share sheet and refreshing the menu icon.
 */
package app.tiles.ui;

import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordarix.tiles.browser.BrowserFragment;
import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.ui.FolderFragment;
import com.tordarix.tiles.viewer.LocalFileFragment;

import app.browser.tasks.ScrollListener;
import app.browser.tasks.TabInfo;
import app.callbacks.LocalFile;
import app.callbacks.ShareSession;
import app.callbacks.ShareState;
import app.callbacks.ShareStatus;
import app.popup.FolderPopupBinding;
import app.tasks.SyncHolder;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Two-argument lambdas selected by index: FolderFragment's hit-test on the
 * popup title, FolderPopupFragment's outside-touch test, opening a folder
 * popup, the flow collector context check, and the share-session start for
 * LocalFileFragment and BrowserFragment.
 */
public final class DispatchLambda extends Lambda implements Function2 {
    /**
     * Selects the branch of invoke; any value other than 0 to 4 runs the browser share branch.
     */
    public final int $lambdaIndex;
    /**
     * Owner whose runtime type depends on $lambdaIndex: FolderFragment, FolderPopupFragment,
     * TileGroupAdapter, LocalFileFragment, SafeCollector or BrowserFragment.
     */
    public final Object $this;

    public DispatchLambda(int i, Object obj) {
        // Arity 2 matches the two parameters of Function2.invoke.
        super(2);
        this.$lambdaIndex = i;
        this.$this = obj;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.$lambdaIndex) {
            case 0: {
                // true when the screen point lies inside the popup title view
                int intValue = ((Number) p0).intValue();
                // p0 and p1 are the screen x and y and must both be Numbers.
                int intValue2 = ((Number) p1).intValue();
                boolean z = false;
                FolderFragment folderFragment = (FolderFragment) this.$this;
                // Outside a drag the answer is false without reading the binding at all.
                if (folderFragment.dragInProgress) {
                    FolderPopupBinding folderPopupBinding = folderFragment.binding;
                    a3.g_2.b(folderPopupBinding);
                    // A zero height means the title has not been laid out, so the test falls
                    // through to false.
                    if (((TextView) folderPopupBinding.rowLayout).getHeight() != 0) {
                        int[] iArr = new int[2];
                        FolderPopupBinding folderPopupBinding2 = folderFragment.binding;
                        a3.g_2.b(folderPopupBinding2);
                        ((TextView) folderPopupBinding2.rowLayout).getLocationOnScreen(iArr);
                        // Bounds are half-open: with the title at screen (100, 40) and size
                        // 200x30, x from 100 to 299 and y from 40 to 69 hit, while x = 300 or y =
                        // 70 miss.
                        if (intValue >= iArr[0]) {
                            FolderPopupBinding folderPopupBinding3 = folderFragment.binding;
                            a3.g_2.b(folderPopupBinding3);
                            if (intValue < ((TextView) folderPopupBinding3.rowLayout).getWidth() + iArr[0] && intValue2 >= iArr[1]) {
                                FolderPopupBinding folderPopupBinding4 = folderFragment.binding;
                                a3.g_2.b(folderPopupBinding4);
                                if (intValue2 < ((TextView) folderPopupBinding4.rowLayout).getHeight() + iArr[1]) {
                                    z = true;
                                }
                            }
                        }
                        return Boolean.valueOf(z);
                    }
                }
                return Boolean.FALSE;
            }
            case 1: {
                // true only when the point lies outside a laid-out popup row
                int intValue3 = ((Number) p0).intValue();
                int intValue4 = ((Number) p1).intValue();
                boolean z2 = true;
                FolderPopupFragment folderPopupFragment = (FolderPopupFragment) this.$this;
                app.binding.FolderPopupBinding folderPopupBinding5 = folderPopupFragment.binding;
                // With a null binding the answer is false, so the touch is not reported as
                // outside.
                if (folderPopupBinding5 != null) {
                    View rowView = (LinearLayout) folderPopupBinding5.card;
                    // An unmeasured card also gives false, so touches before layout are never
                    // counted as outside.
                    if (rowView == null || rowView.getWidth() == 0 || rowView.getHeight() == 0) {
                        return Boolean.FALSE;
                    }
                    int[] iArr2 = new int[2];
                    rowView.getLocationOnScreen(iArr2);
                    // Same half-open bounds as the title test; z2 turns false when any coordinate
                    // lies outside, and the negation returns that as true.
                    if (intValue3 < iArr2[0] || intValue3 >= rowView.getWidth() + iArr2[0] || intValue4 < iArr2[1] || intValue4 >= rowView.getHeight() + iArr2[1]) {
                        z2 = false;
                    }
                    return Boolean.valueOf(!z2);
                }
                return Boolean.FALSE;
            }
            case 2: {
                FolderEntity folderEntity = (FolderEntity) p0;
                View view = (View) p1;
                a3.g_2.e("folder", folderEntity);
                a3.g_2.e("anchor", view);
                // The owner is a TileGroupAdapter whose host reference receives the folder and the
                // tapped view that anchors the popup.
                TilesFragmentRef tilesFragmentRef = ((TileGroupAdapter) this.$this).host;
                // getClass dereferences host, so a null host fails here before the popup call.
                tilesFragmentRef.getClass();
                tilesFragmentRef.fragment.openFolderPopup(folderEntity, view);
                return Unit.INSTANCE;
            }
            case 3: {
                // p0 is the session being started and p1 says whether to show the share sheet once
                // it is set up.
                ShareSession shareSession = (ShareSession) p0;
                boolean booleanValue = ((Boolean) p1).booleanValue();
                a3.g_2.e("sess", shareSession);
                LocalFileFragment localFileFragment = (LocalFileFragment) this.$this;
                try {
                    Uri uri = localFileFragment.currentUri;
                    String uri2 = uri != null ? uri.toString() : null;
                    // A missing URI is published as an empty string rather than null.
                    if (uri2 == null) {
                        uri2 = "";
                    }
                    String str = localFileFragment.title;
                    // The third ShareStatus argument is true here and false in the browser branch.
                    ShareState.sessionState = new ShareStatus(uri2, str, true);
                    Uri uri3 = localFileFragment.currentUri;
                    // The file is attached to the session only when a URI exists; a null mime type
                    // is passed as an empty string.
                    if (uri3 != null) {
                        String uri4 = uri3.toString();
                        a3.g_2.d("toString(...)", uri4);
                        String str2 = localFileFragment.title;
                        String str3 = localFileFragment.mimeType;
                        if (str3 == null) {
                            str3 = "";
                        }
                        shareSession.setFile(new LocalFile(uri4, str2, str3));
                    }
                } catch (Throwable th) {
                    // Any failure while publishing or attaching is caught and its Result
                    // discarded, so the share sheet and menu icon steps below still run.
                    ResultKt.createFailure(th);
                }
                if (booleanValue) {
                    ((LocalFileFragment) this.$this).showShareSheet();
                }
                ((LocalFileFragment) this.$this).updateMenuIcon();
                return Unit.INSTANCE;
            }
            case 4: {
                // Rejects emissions coming from a coroutine other than the collector's own job
                int intValue5 = ((Number) p0).intValue();
                // Works as one step of a fold over the emitting context: p0 is the count of
                // matching elements so far and p1 the next element.
                CoroutineContext.Element element = (CoroutineContext.Element) p1;
                CoroutineContext.Key key = element.getKey();
                CoroutineContext.Element collectElement = ((SafeCollector) this.$this).collectContext.get(key);
                if (key != Job.Key) {
                    // For keys other than Job, the element must be the very same instance found in
                    // the collect context; a mismatch yields Integer.MIN_VALUE, otherwise the
                    // count grows by one.
                    return element != collectElement ? Integer.MIN_VALUE : Integer.valueOf(intValue5 + 1);
                }
                Job collectJob = (Job) collectElement;
                Job job = (Job) element;
                Object found = null;
                // Climbs the parent chain past ScopeCoroutine wrappers, stopping at the
                // collector's job or at the first job that is not a ScopeCoroutine; running off
                // the top leaves found null.
                while (job != null) {
                    if (job == collectJob || !(job instanceof ScopeCoroutine)) {
                        found = job;
                        break;
                    }
                    ChildHandle parentHandle = ((JobSupport) job).getParentHandle$kotlinx_coroutines_core();
                    job = parentHandle != null ? parentHandle.getParent() : null;
                }
                // Any result other than the collector's own job means the emission came from
                // another coroutine.
                if (found != collectJob) {
                    throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                            + found + ", expected child of " + collectJob
                            + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                            .toString());
                }
                // A null collector job passes only when found is also null, and then nothing is
                // added to the count.
                return collectJob != null ? Integer.valueOf(intValue5 + 1) : Integer.valueOf(intValue5);
            }
            default: {
                // Browser share branch: p0 is the session and p1 says whether to show the share
                // sheet.
                ShareSession shareSession2 = (ShareSession) p0;
                boolean booleanValue2 = ((Boolean) p1).booleanValue();
                a3.g_2.e("sess", shareSession2);
                BrowserFragment browserFragment = (BrowserFragment) this.$this;
                SyncHolder tabStore = browserFragment.tabStore;
                TabInfo activeTab;
                // Only the read of the current tab is synchronized, so the tab may change right
                // after the block.
                synchronized (tabStore.lock) {
                    activeTab = (TabInfo) tabStore.current;
                }
                if (activeTab != null) {
                    // Without an active tab no URL update job is started.
                    ShareJobsKt.startUpdateUrlJob(shareSession2, activeTab, browserFragment);
                }
                WebView webView = ((BrowserFragment) this.$this).webView;
                String url = webView != null ? webView.getUrl() : null;
                // A WebView URL that i3.i.j0 accepts is dropped, and a missing or dropped URL
                // falls back to the navigation argument; the title below follows the same rule.
                if (url != null && i3.i.j0(url)) {
                    url = null;
                }
                if (url == null) {
                    url = ((BrowserFragment) this.$this).getArgs().url;
                }
                a3.g_2.b(url);
                WebView webView2 = ((BrowserFragment) this.$this).webView;
                String title = webView2 != null ? webView2.getTitle() : null;
                if (title == null || i3.i.j0(title)) {
                    title = null;
                }
                if (title == null) {
                    title = ((BrowserFragment) this.$this).getArgs().title;
                }
                a3.g_2.b(title);
                // Published with false as the third argument, and the session's file is set to
                // null so it holds no file for this share.
                ShareState.sessionState = new ShareStatus(url, title, false);
                try {
                    shareSession2.setFile(null);
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
                // Any earlier scroll listener is detached first, so repeated shares do not stack
                // listeners on the WebView.
                ViewTreeObserver.OnScrollChangedListener scrollListener = browserFragment.systemBarsController;
                if (scrollListener != null) {
                    WebView observableWebView = browserFragment.webView;
                    ViewTreeObserver viewTreeObserver = observableWebView != null ? observableWebView.getViewTreeObserver() : null;
                    // ViewTreeObserver throws when used after it is no longer alive, hence the
                    // isAlive check.
                    if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                        viewTreeObserver.removeOnScrollChangedListener(scrollListener);
                    }
                    // The field is cleared even when the observer was dead or the WebView is gone.
                    browserFragment.systemBarsController = null;
                }
                WebView observableWebView2 = browserFragment.webView;
                if (observableWebView2 != null) {
                    ScrollListener scrollListener2 = new ScrollListener(browserFragment, observableWebView2);
                    browserFragment.systemBarsController = scrollListener2;
                    // A fresh ScrollListener is registered on the current WebView and stored so
                    // the next share can remove it.
                    observableWebView2.getViewTreeObserver().addOnScrollChangedListener(scrollListener2);
                }
                if (booleanValue2) {
                    ((BrowserFragment) this.$this).showShareSheet();
                }
                ((BrowserFragment) this.$this).updateShareMenuIcon();
                return Unit.INSTANCE;
            }
        }
    }
}
