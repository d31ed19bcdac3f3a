package app.tiles.ui;

import com.tordarix.tiles.tiles.ui.TilesFragment;

import androidx.appcompat.widget.SearchView;

/**
 * Holds the tiles fragment; as the search view's query listener it hands the typed text to the view model.
 */
public final class TilesFragmentRef implements SearchView.OnQueryTextListener {
    public final TilesFragment fragment;

    public TilesFragmentRef(TilesFragment tilesFragment) {
        this.fragment = tilesFragment;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        this.fragment.getViewModel().searchQuery.setValue(newText == null ? "" : newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
