package app.tiles.ui;

import com.tordarix.tiles.tiles.ui.TilesFragment;

import n.T0;

/**
 * Holds the tiles fragment and adds no behaviour of its own.
 */
public final class TilesFragmentRef implements T0 {
    public final TilesFragment fragment;

    public TilesFragmentRef(TilesFragment tilesFragment) {
        this.fragment = tilesFragment;
    }
}
