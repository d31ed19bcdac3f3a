package tasks;

import android.view.View;
import android.widget.TextView;

import app.jobs.TileViewModel;
import app.popup.FolderPopupBinding;
import app.tiles.ui.TilesActions;
import com.tordarix.tiles.tiles.ui.FolderFragment;

/**
 * Drag feedback of the folder screen: the drop zone (dropping there takes the tile out of the
 * folder) shows while a tile is dragged and lights up while the tile is over it.
 */
public final class AutoScrollHelper implements TilesActions {
    public final int kind;
    public final FolderFragment fragment;

    public AutoScrollHelper(int kind, FolderFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void setLoading(boolean dragActive) {
        this.fragment.dragInProgress = dragActive;
        FolderPopupBinding binding = this.fragment.binding;
        if (binding != null) {
            ((TextView) binding.dropZone).setVisibility(dragActive ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void setEmpty(boolean overDropZone) {
        FolderPopupBinding binding = this.fragment.binding;
        if (binding != null) {
            ((TextView) binding.dropZone).setActivated(overDropZone);
        }
    }

    @Override
    public TileViewModel getViewModel() {
        return this.fragment.getViewModel();
    }
}
