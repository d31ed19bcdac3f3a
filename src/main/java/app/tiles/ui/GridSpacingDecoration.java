package app.tiles.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Equal spacing around every cell of a grid: half the spacing on each side of each cell. */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacingPx;

    public GridSpacingDecoration(int spacingPx) {
        this.spacingPx = spacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = this.spacingPx / 2;
        outRect.set(half, half, half, half);
    }
}
