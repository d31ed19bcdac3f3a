package preview;

import android.view.View;

import com.tordarix.tiles.viewer.LocalFileFragment;

/** Viewer clicks: 0 open the file in another app, 1 the navigation icon (previous document or up). */
public final class ClickListener implements View.OnClickListener {
    public final LocalFileFragment fragment;
    public final int kind;

    public ClickListener(LocalFileFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            if (fragment.currentUri != null) {
                fragment.openExternally(fragment.currentUri);
            }
        } else {
            fragment.showPrevious();
        }
    }
}
