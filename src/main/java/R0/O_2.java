/*
 * Adapts RecyclerView's adapter callbacks to short hooks. Each framework override is final and
 * only forwards to one hook, so subclasses implement a (count), g (bind) and h (create). They may
 * override c, f, i and j, whose defaults return 0 or run the framework behaviour. The e method and
 * the inner Notifier let subclasses send change notifications.
 */
package R0;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView.Adapter under the written name; the real callbacks call the shrunk a, c, f, g, h, i, j. */
public abstract class O_2 extends RecyclerView.Adapter<p0_2> {
    /** Stands for the adapter's observable: c = notifyItemMoved, d = notifyItemRangeChanged. */
    public final Notifier a_3 = new Notifier();

    @Override
    public final int getItemCount() {
        return a();
    }

    public abstract int a();

    @Override
    public final int getItemViewType(int position) {
        return c(position);
    }

    /**
     * Every item reports view type 0 unless a subclass overrides this, so h receives the same
     * viewType for all positions.
     */
    public int c(int position) {
        return 0;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        f(recyclerView);
    }

    public void f(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public final void onBindViewHolder(p0_2 holder, int position) {
        g(holder, position);
    }

    public abstract void g(p0_2 holder, int position);

    @Override
    public final p0_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return h(parent, viewType);
    }

    public abstract p0_2 h(ViewGroup parent, int viewType);

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        i(recyclerView);
    }

    public void i(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public final void onViewAttachedToWindow(p0_2 holder) {
        j(holder);
    }

    public void j(p0_2 holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Marks the row at position as changed, so RecyclerView later rebinds it through
     * onBindViewHolder and therefore g.
     */
    public final void e(int position) {
        notifyItemChanged(position);
    }

    /** Forwards to the adapter's notify methods. */
    public final class Notifier {
        /**
         * As an inner class, Notifier calls the notify methods of the adapter that created it, so
         * a_3 always targets its own adapter.
         */
        public final void c(int fromPosition, int toPosition) {
            notifyItemMoved(fromPosition, toPosition);
        }

        public final void d(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }
    }
}
