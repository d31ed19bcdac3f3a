package app.tiles.pages;

import java.util.List;

/** A tile moved to another page: the new grid list, the old and new index, the target page. */
public final class MoveResult {
    public final List items;
    public final int from;
    public final int to;
    /** The page the tile went to; the grid scrolls there. */
    public final int position;
    /** True when the tile was removed and inserted rather than swapped with a placeholder. */
    public final boolean reinserted;

    public MoveResult(List items, int from, int to, int position, boolean reinserted) {
        this.items = items;
        this.from = from;
        this.to = to;
        this.position = position;
        this.reinserted = reinserted;
    }
}
