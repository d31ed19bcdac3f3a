/*
 * Reacts to the search menu item expanding and collapsing on the tiles screen. Collapsing resets
 * the view model's search query to an empty string. Expanding reapplies the search tint for the
 * current theme and posts FragmentRunnable action 1 to the toolbar. Both methods return true so
 * the item is allowed to expand or collapse.
 */
package app.tiles.ui;

import android.view.MenuItem;

import app.databinding.SearchBinding;
import com.tordarix.tiles.tiles.ui.TilesFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    public final TilesFragment fragment;

    public SearchExpandListener(TilesFragment tilesFragment) {
        this.fragment = tilesFragment;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        this.fragment.getViewModel().searchQuery.setValue("");
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        TilesFragment tilesFragment = this.fragment;
        tilesFragment.updateSearchTint(tilesFragment.darkTheme);
        SearchBinding searchBinding = tilesFragment.binding;
        Intrinsics.checkNotNull(searchBinding);
        searchBinding.toolbar.post(new FragmentRunnable(tilesFragment, 1));
        return true;
    }
}
