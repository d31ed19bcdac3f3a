/*
 * Acts as a one-shot layout listener. On the first layout change of the view it is attached to, it
 * unregisters itself and asks TilesFragment to update its page layout.
 */
package app.tiles.ui;

import android.view.View;

import com.tordarix.tiles.tiles.ui.TilesFragment;

public final class TilesLayoutListener implements View.OnLayoutChangeListener {

    public final int kind;

    public final TilesFragment fragment;

    public TilesLayoutListener(TilesFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Both kinds run identical code.
        switch (this.kind) {
            case 0:
                // The listener removes itself before the update, so a layout the update causes
                // cannot run it again.
                view.removeOnLayoutChangeListener(this);
                TilesFragment.updatePageLayout(this.fragment);
                return;
            default:
                view.removeOnLayoutChangeListener(this);
                TilesFragment.updatePageLayout(this.fragment);
                return;
        }
    }
}
