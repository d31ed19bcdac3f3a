package browsing;

import com.tordarix.tiles.browser.BrowserFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The browser's callbacks, one per kind: 0 re-theme after a day/night change, 1 the cast bar changed,
 * 2 the toolbar is laid out, 5 may the URL bar open, 6 the URL bar's first text, 7 the empty URL bar's end
 * icon: open the QR scanner (its text comes back as "scan_result"), 8 re-apply fullscreen after a day/night
 * change, 9 back while fullscreen, 10 the shared view,
 * 11 the share stopped, 12-15 the share sheet's start, stop, refresh and close.
 */
public final class BrowserDispatch implements Function0 {
    public final BrowserFragment fragment;
    public final int kind;

    public BrowserDispatch(BrowserFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        BrowserFragment f = fragment;
        switch (kind) {
            case 0:
            case 2:
                if (f.binding != null) {
                    f.attachToolbar();
                    if (f.urlBarController != null) {
                        f.urlBarController.applyTheme();
                    }
                    f.updateBookmarkIcon();
                    f.updateShareMenuIcon();
                    f.updateCastMenuItem();
                }
                return Unit.INSTANCE;
            case 1:
                if (f.binding != null) {
                    f.updateCastMenuItem();
                }
                return Unit.INSTANCE;
            case 5:
                return f.binding != null && f.customView == null;
            case 6: {
                BrowserWebView webView = f.webView;
                String url = webView != null ? webView.getUrl() : null;
                return url != null && !url.isEmpty() && !url.startsWith("about:") ? url : f.defaultDomain;
            }
            case 7:
                androidx.navigation.fragment.NavHostFragment.findNavController(f).navigate(com.tordarix.tiles.R.id.scan_fragment);
                return Unit.INSTANCE;
            case 8:
                if (f.customView != null) {
                    BrowserFragment.enterFullscreen(f);
                }
                return Unit.INSTANCE;
            case 9:
                f.exitFullscreen();
                return Boolean.TRUE;
            case 10:
                return f.webView;
            case 11:
                f.updateShareMenuIcon();
                return Unit.INSTANCE;
            case 12:
                f.shareManager.requestShare(false);
                return Unit.INSTANCE;
            case 13:
                f.shareManager.stopShare();
                f.updateShareMenuIcon();
                return Unit.INSTANCE;
            case 14:
                f.shareManager.restartShare();
                return Unit.INSTANCE;
            case 15:
                f.shareManager.stopShare();
                ((app.callbacks.ShareDialogFragment) f.getChildFragmentManager().findFragmentByTag("ShareSheetDialog")).closeSheet();
                f.updateShareMenuIcon();
                return Unit.INSTANCE;
            default:
                f.updateShareMenuIcon();
                return Unit.INSTANCE;
        }
    }
}
