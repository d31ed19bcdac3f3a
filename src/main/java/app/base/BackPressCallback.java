package app.base;

import androidx.activity.OnBackPressedCallback;

import app.document.SearchBar;
import com.tordarix.tiles.tiles.ui.TilesFragment;

/** Back on the home screen while the URL bar is open (kind 1): closes the bar. */
public final class BackPressCallback extends OnBackPressedCallback {
    public final int kind;
    public final TilesFragment fragment;

    public BackPressCallback(int kind, TilesFragment fragment) {
        super(false);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        SearchBar bar = this.fragment.wallpaperController;
        if (bar != null) {
            bar.close();
        }
    }
}
