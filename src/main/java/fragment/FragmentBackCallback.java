package fragment;

import androidx.activity.OnBackPressedCallback;

import com.tordarix.tiles.browser.BrowserFragment;

/** System back in the browser: fullscreen, URL bar, page history, then up. */
public final class FragmentBackCallback extends OnBackPressedCallback {
    public final BrowserFragment fragment;

    public FragmentBackCallback(BrowserFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        fragment.goBack2();
    }
}
