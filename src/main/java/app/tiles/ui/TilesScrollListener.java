package app.tiles.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.tiles.tiles.ui.TilesFragment;

public final class TilesScrollListener extends R0.b0_2 {

    public final int kind;

    public final Object fragment;

    public TilesScrollListener(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }

    /**
     * Kind 0 tracks the current page for the dots. Any other kind updates the scroller state in
     * this.fragment.
     */
    @Override
    public final void b(RecyclerView recyclerView, int i, int i2) {
        switch (this.kind) {
            case 0:
                a3.g_2.e("rv", recyclerView);
                R0.X_2 layoutManager = recyclerView.getLayoutManager();
                LinearLayoutManager linearLayoutManager = null;
                if (layoutManager instanceof LinearLayoutManager) {
                    linearLayoutManager = (LinearLayoutManager) layoutManager;
                }
                if (linearLayoutManager != null) {
                    int position = linearLayoutManager.R0();
                    // A position of -1 means there is no item to measure, so the page is left
                    // unchanged.
                    if (position != -1) {
                        View itemView = linearLayoutManager.q(position);
                        // The width guard avoids dividing by zero before the first layout.
                        if (itemView != null && recyclerView.getWidth() > 0) {
                            // For example, width 1000, position 1 and item left -600 give 1600 /
                            // 1000 = 1.6, which rounds to page 2.
                            int round = Math.round(((float) ((recyclerView.getWidth() * position) - itemView.getLeft())) / ((float) recyclerView.getWidth()));
                            TilesFragment tilesFragment = (TilesFragment) this.fragment;
                            // Clamped to the range 0 to pages.size() - 1. An empty page list
                            // clamps to 0.
                            int page = T3.g_2.h(round, 0, Math.max(0, tilesFragment.pages.size() - 1));
                            // The dots are redrawn only when the page actually changes.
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
                int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                R0.t_2 scroller = (R0.t_2) this.fragment;
                int computeVerticalScrollRange = scroller.s.computeVerticalScrollRange();
                int i3 = scroller.r;
                int i4 = scroller.a;
                boolean z = false;
                // t is set only when the vertical range exceeds r and r is at least a. u follows
                // the same rule with q.
                scroller.t = computeVerticalScrollRange - i3 > 0 && i3 >= i4;
                int computeHorizontalScrollRange = scroller.s.computeHorizontalScrollRange();
                int i5 = scroller.q;
                if (computeHorizontalScrollRange - i5 > 0 && i5 >= i4) {
                    z = true;
                }
                scroller.u = z;
                boolean z2 = scroller.t;
                // When neither is set, j(0) is called only if v is not already 0.
                if (!z2 && !z) {
                    if (scroller.v != 0) {
                        scroller.j(0);
                        return;
                    }
                    return;
                }
                if (z2) {
                    float f = (float) i3;
                    // For example, r 1000, range 4000 and offset 1000 give l = 1500 * 1000 / 4000
                    // = 375 and k = min(1000, 250) = 250.
                    scroller.l = (int) (((((float) computeVerticalScrollOffset) + (f / 2.0f)) * f) / ((float) computeVerticalScrollRange));
                    scroller.k = Math.min(i3, (i3 * i3) / computeVerticalScrollRange);
                }
                if (scroller.u) {
                    float f2 = (float) i5;
                    scroller.o = (int) (((((float) computeHorizontalScrollOffset) + (f2 / 2.0f)) * f2) / ((float) computeHorizontalScrollRange));
                    scroller.n = Math.min(i5, (i5 * i5) / computeHorizontalScrollRange);
                }
                int i6 = scroller.v;
                // j(1) is requested only from v values 0 or 1. Any other state is left as it is.
                if (i6 == 0 || i6 == 1) {
                    scroller.j(1);
                    return;
                }
                return;
        }
    }
}
