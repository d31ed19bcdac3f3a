package browsing;

import com.tordarix.tiles.browser.BrowserFragment;

/** Browser work posted to the main thread: 0 open the share sheet, 1 reveal the page, 2 refresh the cast item. */
public final class BrowserRunnable implements Runnable {
    public final BrowserFragment fragment;
    public final int kind;

    public BrowserRunnable(BrowserFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (fragment.binding != null) {
                    fragment.showShareSheet();
                }
                return;
            case 1:
                fragment.revealWebView();
                return;
            default:
                if (fragment.binding != null) {
                    fragment.updateCastMenuItem();
                }
                return;
        }
    }
}
