/*
 * Routes ItemTouchHelper's drag and swipe callbacks to short hooks and casts each view holder to
 * p0_2. Subclasses must implement d (movement flags), h (move) and j (swipe). The hooks a, f, g
 * and i default to the framework behaviour, so overriding them is optional.
 */
package R0;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** ItemTouchHelper.Callback under the written name; the real callbacks call the shrunk a, d, f, g, h, i, j. */
public abstract class z_2 extends ItemTouchHelper.Callback {
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The cast throws ClassCastException unless the attached RecyclerView's holders are all
        // p0_2.
        return d(recyclerView, (p0_2) viewHolder);
    }

    public abstract int d(RecyclerView recyclerView, p0_2 viewHolder);

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return h(recyclerView, (p0_2) viewHolder, (p0_2) target);
    }

    public abstract boolean h(RecyclerView recyclerView, p0_2 viewHolder, p0_2 target);

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is dropped here; j only learns which holder was swiped.
        j((p0_2) viewHolder);
    }

    public abstract void j(p0_2 viewHolder);

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        a(recyclerView, (p0_2) viewHolder);
    }

    public void a(RecyclerView recyclerView, p0_2 viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return f();
    }

    public boolean f() {
        return super.isLongPressDragEnabled();
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        g(c, recyclerView, (p0_2) viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public void g(Canvas c, RecyclerView recyclerView, p0_2 viewHolder, float dX, float dY, int actionState,
            boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /** viewHolder is null when the drag or swipe ends. */
    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A null holder passes through the cast unchanged, so overrides of i must accept null.
        i((p0_2) viewHolder, actionState);
    }

    public void i(p0_2 viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }
}
