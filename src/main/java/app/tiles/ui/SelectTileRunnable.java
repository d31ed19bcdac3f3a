/*
 * Deferred action that, when run, first records a tile id as the owner's hover target and then
 * selects that same tile in the owner's adapter.
 */
package app.tiles.ui;

public final class SelectTileRunnable implements Runnable {
    public final TileDragCallback2 owner;
    public final long targetId;

    public SelectTileRunnable(TileDragCallback2 owner, long targetId) {
        this.owner = owner;
        this.targetId = targetId;
    }

    @Override
    public final void run() {
        TileDragCallback2 owner = this.owner;
        long targetId = this.targetId;
        owner.hoverTargetId = targetId;
        owner.adapter.setSelectedTileId(Long.valueOf(targetId));
    }
}
