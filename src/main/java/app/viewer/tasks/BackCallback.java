package app.viewer.tasks;

import androidx.activity.OnBackPressedCallback;

import com.tordarix.tiles.viewer.LocalFileFragment;

/** System back in the viewer: kind 0 the previous document (always on), kind 1 leaves fullscreen (on while it shows). */
public final class BackCallback extends OnBackPressedCallback {
    public final LocalFileFragment fragment;
    public final int kind;

    public BackCallback(LocalFileFragment fragment, int kind) {
        super(kind == 0);
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        if (kind == 0) {
            fragment.showPrevious();
        } else {
            fragment.exitFullscreen();
        }
    }
}
