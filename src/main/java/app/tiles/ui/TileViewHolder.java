package app.tiles.ui;

import android.view.View;
import android.widget.ImageView;

import app.tiles.databinding.TileBinding;

import java.util.Arrays;
import java.util.List;

/**
 * View holder of a folder cell: four cover thumbnails and the folder name. {@code selected} holds
 * the dark-wallpaper flag (it picks the card background); {@code active} is true while a merge,
 * drag or focus highlight is shown instead of the plain card.
 */
public final class TileViewHolder extends R0.p0_2 {
    public static final int STATIC_FLAG = 0;
    public final TileBinding binding;
    public final List<ImageView> thumbViews;
    public boolean selected;
    public boolean active;

    public TileViewHolder(TileBinding binding) {
        super(binding.root);
        this.binding = binding;
        this.thumbViews = Arrays.asList(binding.ivThumb1, binding.ivThumb2, binding.ivThumb3, binding.ivThumb4);
    }

    /** Same states as TileViewHolder2.updateState: merge target, dragged, keyboard/drag focus. */
    public final void applyState(boolean target, boolean dragged, boolean focused) {
        this.active = target || dragged || focused;
        int background;
        if (dragged) {
            background = android.R.color.transparent;
        } else if (target) {
            background = 2131165334;
        } else if (focused) {
            background = 2131165335;
        } else {
            background = this.selected ? 2131165309 : 2131165308;
        }
        this.binding.card.setBackgroundResource(background);
        this.binding.folderName.setVisibility(dragged ? View.INVISIBLE : View.VISIBLE);
    }
}
