package app.tiles.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View binding of one folder cell (layout 0x7f0b0047): four cover thumbnails and the folder name.
 * The adapter reads the root as {@code container}, the thumbnail frame as {@code card} and the
 * name as {@code folderName}.
 */
public final class TileBinding {
    public final FrameLayout root;
    public final FrameLayout container;
    public final FrameLayout clThumbnails;
    public final FrameLayout card;
    public final ImageView ivThumb1;
    public final ImageView ivThumb2;
    public final ImageView ivThumb3;
    public final ImageView ivThumb4;
    public final TextView tvFolderName;
    public final TextView folderName;
    public final TextView tvTitle;

    public TileBinding(FrameLayout root, FrameLayout clThumbnails, ImageView ivThumb1, ImageView ivThumb2,
                       ImageView ivThumb3, ImageView ivThumb4, TextView tvFolderName, TextView tvTitle) {
        this.root = root;
        this.container = root;
        this.clThumbnails = clThumbnails;
        this.card = clThumbnails;
        this.ivThumb1 = ivThumb1;
        this.ivThumb2 = ivThumb2;
        this.ivThumb3 = ivThumb3;
        this.ivThumb4 = ivThumb4;
        this.tvFolderName = tvFolderName;
        this.folderName = tvFolderName;
        this.tvTitle = tvTitle;
    }
}
