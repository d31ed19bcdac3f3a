package app.tiles.ui;

import com.tordarix.tiles.tiles.ui.TilesFragment;

import androidx.appcompat.widget.SearchView;

/**
 * Holds the tiles fragment and adds no behaviour of its own.
 */
public final class TilesFragmentRef implements SearchView.OnQueryTextListener {
    public final TilesFragment fragment;

    public TilesFragmentRef(TilesFragment tilesFragment) {
        this.fragment = tilesFragment;
    }
}
