/*
 * Routes DiffUtil's four callback questions to short abstract hooks: a for equal contents, b for
 * the same item, g for the new size and h for the old size. The static c runs the diff over a
 * subclass and wraps the result in m_2 for dispatching.
 */
package R0;

import androidx.recyclerview.widget.DiffUtil;

/** DiffUtil.Callback under the written name (a, b, g, h); c is DiffUtil.calculateDiff. */
public abstract class q_2 extends DiffUtil.Callback {
    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return a(oldItemPosition, newItemPosition);
    }

    public abstract boolean a(int oldItemPosition, int newItemPosition);

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return b(oldItemPosition, newItemPosition);
    }

    public abstract boolean b(int oldItemPosition, int newItemPosition);

    @Override
    public final int getNewListSize() {
        return g();
    }

    public abstract int g();

    @Override
    public final int getOldListSize() {
        return h();
    }

    public abstract int h();

    public static m_2 c(q_2 callback) {
        return new m_2(DiffUtil.calculateDiff(callback));
    }
}
