package app.tiles.ui;

import app.jobs.SaveTileIdsKt;
import com.tordarix.tiles.tiles.data.TileEntity;

import java.util.List;

/**
 * Runs shortly after a folder tile is released: a hold that opened the actions ends there; a drop
 * on the drop zone takes the tile out of its folder; a move stores the new order; a plain tap is
 * handed to the drag-end listener.
 */
public final class ReorderRunnable implements Runnable {
    public final boolean overDropZone;
    public final TileEntity tile;
    public final boolean holdFired;
    public final TileDragCallback owner;
    public final boolean didMove;
    public final List<TileEntity> currentTiles;

    public ReorderRunnable(boolean overDropZone, TileEntity tile, boolean holdFired, TileDragCallback owner,
                           boolean didMove, List<TileEntity> currentTiles) {
        this.overDropZone = overDropZone;
        this.tile = tile;
        this.holdFired = holdFired;
        this.owner = owner;
        this.didMove = didMove;
        this.currentTiles = currentTiles;
    }

    @Override
    public final void run() {
        if (this.holdFired) {
            return;
        }
        if (this.overDropZone) {
            // deleteTile takes the tile out of its folder.
            this.owner.listener.getViewModel().deleteTile(this.tile.entityId);
        } else if (this.didMove) {
            SaveTileIdsKt.SaveTileIds(this.owner.listener.getViewModel(), this.currentTiles);
        } else if (this.owner.dragEndListener != null) {
            this.owner.dragEndListener.invoke(this.tile);
        }
    }
}
