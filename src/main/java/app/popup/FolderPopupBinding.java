package app.popup;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordarix.tiles.tiles.ui.TouchTrackingRecyclerView;

/**
 * View binding of the folder screen (FolderFragment). The drop-zone TextView is read as
 * {@code rowLayout} (DispatchLambda) and {@code dropZone}; the empty label as {@code tvMembersEmpty}
 * and the title as {@code tvName} (FolderCallback).
 */
public final class FolderPopupBinding {
    public final LinearLayout root;
    public final TextView btnCollapse;
    public final TextView rowLayout;
    public final TextView dropZone;
    public final ImageButton closeButton;
    public final ImageButton dragButton;
    public final ImageButton expandButton;
    public final TouchTrackingRecyclerView rvMembers;
    public final TextView tvEmpty;
    public final TextView tvMembersEmpty;
    public final TextView tvTitle;
    public final TextView tvName;

    public FolderPopupBinding(LinearLayout root, TextView btnCollapse, ImageButton btnClose, ImageButton btnDrag, ImageButton btnExpand,
                              TouchTrackingRecyclerView rvMembers, TextView tvEmpty, TextView tvTitle) {
        this.root = root;
        this.btnCollapse = btnCollapse;
        this.rowLayout = btnCollapse;
        this.dropZone = btnCollapse;
        this.closeButton = btnClose;
        this.dragButton = btnDrag;
        this.expandButton = btnExpand;
        this.rvMembers = rvMembers;
        this.tvEmpty = tvEmpty;
        this.tvMembersEmpty = tvEmpty;
        this.tvTitle = tvTitle;
        this.tvName = tvTitle;
    }
}
