package browsing;

import android.view.View;

import com.tordarix.tiles.browser.BrowserFragment;

import app.document.SearchBar;

/** Browser clicks: 0 the navigation icon (back), 1 the toolbar (open the URL bar), 2 retry on the error page. */
public final class ToolbarClickListener implements View.OnClickListener {
    public final BrowserFragment fragment;
    public final int kind;

    public ToolbarClickListener(BrowserFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.goBack2();
                return;
            case 1: {
                SearchBar searchBar = fragment.urlBarController;
                if (searchBar != null) {
                    searchBar.open();
                }
                return;
            }
            default:
                if (fragment.binding != null) {
                    fragment.binding.errorLayout.setVisibility(View.GONE);
                }
                fragment.getWebView().reload();
                return;
        }
    }
}
