package app.drag;

import android.widget.LinearLayout;

import app.binding.FolderPopupBinding;
import app.jobs.TileViewModel;
import app.tiles.ui.FolderPopupFragment;
import app.tiles.ui.TilesActions;

/**
 * Drag feedback of the folder popup: while a tile is dragged outside the card (where dropping
 * takes it out of the folder) the card fades.
 */
public final class SelectionCallback implements TilesActions {
    public final FolderPopupFragment fragment;
    public final boolean dark;

    public SelectionCallback(FolderPopupFragment fragment, boolean dark) {
        this.fragment = fragment;
        this.dark = dark;
    }

    @Override
    public void setLoading(boolean dragActive) {
        if (!dragActive) {
            setEmpty(false);
        }
    }

    @Override
    public void setEmpty(boolean overDropZone) {
        FolderPopupBinding binding = this.fragment.binding;
        if (binding != null) {
            ((LinearLayout) binding.card).setAlpha(overDropZone ? 0.5f : 1.0f);
        }
    }

    @Override
    public TileViewModel getViewModel() {
        return this.fragment.getViewModel();
    }
}
