package app.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.view.ViewFinder;
import com.tordarix.tiles.R;
import com.tordarix.tiles.tiles.ui.TouchTrackingRecyclerView;

/** View binding of one home page (layout item_page): the grid list of its tiles. */
public final class PageBinding {
    public final FrameLayout root;
    public final TouchTrackingRecyclerView rvTiles;

    public PageBinding(FrameLayout root, TouchTrackingRecyclerView rvTiles) {
        this.root = root;
        this.rvTiles = rvTiles;
    }

    /** Inflates a page for parent without attaching it. */
    public static PageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_page, parent, false);
        TouchTrackingRecyclerView rvTiles = (TouchTrackingRecyclerView) ViewFinder.findChildViewById(view, R.id.rvTiles);
        if (rvTiles == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.rvTiles)));
        }
        return new PageBinding((FrameLayout) view, rvTiles);
    }
}
