/*
 * Tracks which page of a horizontally scrolling RecyclerView is showing. When the page changes, it
 * stores the new page on the TilesFragment and refreshes the page dots. Only kind 0 is handled;
 * any other kind throws on the first scroll event.
 */
package app.tiles.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.tiles.tiles.ui.TilesFragment;
import kotlin.ranges.RangesKt;

public final class TilesScrollListener extends RecyclerView.OnScrollListener {

    public final int kind;

    /**
     * Held as Object and cast to TilesFragment only in the kind 0 branch.
     */
    public final Object fragment;

    public TilesScrollListener(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        switch (this.kind) {
            case 0:
                a3.g_2.e("rv", recyclerView);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                LinearLayoutManager linearLayoutManager = null;
                if (layoutManager instanceof LinearLayoutManager) {
                    linearLayoutManager = (LinearLayoutManager) layoutManager;
                }
                if (linearLayoutManager != null) {
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                    if (position != -1) {
                        View itemView = linearLayoutManager.findViewByPosition(position);
                        // The width check guards the division below before the view has been
                        // measured.
                        if (itemView != null && recyclerView.getWidth() > 0) {
                            // Page is the scrolled distance divided by the view width, rounded.
                            // With width 1000, position 2 and left edge -400, (2000 + 400) / 1000
                            // = 2.4 rounds to page 2. A left edge of -600 gives 2.6, which rounds
                            // to 3.
                            int round = Math.round(((float) ((recyclerView.getWidth() * position) - itemView.getLeft())) / ((float) recyclerView.getWidth()));
                            TilesFragment tilesFragment = (TilesFragment) this.fragment;
                            // Clamped to the valid page range. With no pages the upper bound is
                            // max(0, -1) = 0, so page becomes 0.
                            int page = RangesKt.coerceIn(round, 0, Math.max(0, tilesFragment.pages.size() - 1));
                            // Dots are redrawn only when the page actually changes, not on every
                            // scroll step.
                            if (page != tilesFragment.currentPage) {
                                tilesFragment.currentPage = page;
                                tilesFragment.updatePageDots();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
