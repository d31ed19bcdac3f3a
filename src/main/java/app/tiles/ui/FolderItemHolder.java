/*
 * View holder for a folder row that switches the row background between two drawables for the
 * highlighted and plain states, remembering the last state in selected.
 */
package app.tiles.ui;

import android.widget.FrameLayout;

import app.tiles.databinding.ItemBinding;

public final class FolderItemHolder extends R0.p0_2 {
    public final ItemBinding binding;
    public Boolean selected;

    public FolderItemHolder(ItemBinding binding) {
        super((FrameLayout) binding.root);
        this.binding = binding;
    }

    public final void setHighlighted(boolean z) {
        // selected starts null, so the first call always sets a background and repeated calls with
        // the same value do nothing.
        if (a3.g_2.a(this.selected, Boolean.valueOf(z))) {
            return;
        }
        this.selected = Boolean.valueOf(z);
        ((FrameLayout) this.binding.root).setBackgroundResource(z ? 2131165335 : 2131165333);
    }
}
