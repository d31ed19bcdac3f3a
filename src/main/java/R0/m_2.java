/*
 * Wraps a computed DiffUtil result so callers can apply it to an adapter through a. Dispatching
 * sends that adapter the insert, remove, move and change notifications the diff found.
 */
package R0;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/** DiffUtil.DiffResult under the written name: a = dispatchUpdatesTo(adapter). */
public final class m_2 {
    public final DiffUtil.DiffResult result;

    public m_2(DiffUtil.DiffResult result) {
        this.result = result;
    }

    public final void a(RecyclerView.Adapter<?> adapter) {
        result.dispatchUpdatesTo(adapter);
    }
}
