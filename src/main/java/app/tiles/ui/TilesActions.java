package app.tiles.ui;

import app.jobs.TileViewModel;

/**
 * What a folder screen does for TileDragCallback: {@code setLoading} while a drag is active,
 * {@code setEmpty} while the dragged tile is over the drop zone, and the view model the drop
 * writes to.
 */
public interface TilesActions {
    void setLoading(boolean dragActive);

    void setEmpty(boolean overDropZone);

    TileViewModel getViewModel();
}
