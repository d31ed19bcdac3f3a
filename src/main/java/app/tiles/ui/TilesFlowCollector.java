/*
 * Receives values from two flows that feed the tiles screen; kind picks which one. Kind 0 takes
 * the list of pages and refreshes the grid, the empty hint and its text. Any other kind takes the
 * query string and sets dragEnabled on each of the page adapter's drag callbacks. Both branches
 * write straight into the fragment's fields. The fragment's binding and pageAdapter must therefore
 * be set while collection runs, and a null pageAdapter ends in a thrown exception.
 */
package app.tiles.ui;

import android.view.View;

import java.util.Iterator;
import java.util.List;

import app.databinding.SearchBinding;
import app.jobs.ClearAllKt;
import app.jobs.TileViewModel;
import app.tiles.model.PlaceholderItem;
import com.tordarix.tiles.tiles.ui.TilesFragment;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class TilesFlowCollector implements FlowCollector {

    public final int kind;

    public final TilesFragment fragment;

    public TilesFlowCollector(TilesFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i;
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                TilesFragment tilesFragment = this.fragment;
                // Only the first emission sets pendingFlag and launches ClearAll in the view
                // model's scope. Later emissions skip the launch.
                if (tilesFragment.pendingFlag) {
                    a3.g_2.e("name", "grid:emit size=" + list.size());
                } else {
                    tilesFragment.pendingFlag = true;
                    a3.g_2.e("name", "grid:first size=" + list.size());
                    TileViewModel viewModel = tilesFragment.getViewModel();
                    ClearAllKt.ClearAll(viewModel);
                }
                // allPages keeps the complete emitted list; setPages is then given the same list.
                tilesFragment.allPages = list;
                tilesFragment.setPages(list);
                SearchBinding binding = tilesFragment.binding;
                a3.g_2.b(binding);
                View emptyView = binding.tvEmpty;
                a3.g_2.d("tvEmpty", emptyView);
                // The empty hint is shown only when every item is a placeholder.
                i = 0;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    if (!(it.next() instanceof PlaceholderItem)) {
                        // 8 is View.GONE and 0 is View.VISIBLE. For [placeholder, tile] the loop
                        // stops at the second item and hides the hint. An empty list keeps 0, so
                        // the hint is shown.
                        i = 8;
                        break;
                    }
                }
                emptyView.setVisibility(i);
                SearchBinding binding2 = tilesFragment.binding;
                a3.g_2.b(binding2);
                // One of two text resources is chosen from i3.i.j0 applied to the view model's
                // current query value, so the hint text follows the query at the time of this
                // emission.
                int i2 = i3.i.j0((CharSequence) tilesFragment.getViewModel().query.getValue()) ? 2131820964 : 2131820969;
                binding2.tvEmpty.setText(i2);
                return Unit.INSTANCE;
            default:
                String str2 = (String) obj;
                TileGroupAdapter pageAdapter = this.fragment.pageAdapter;
                if (pageAdapter == null) {
                    a3.g_2.h("pageAdapter");
                    throw null;
                }
                // The same i3.i.j0 check on the new query sets dragEnabled on every drag callback
                // the adapter holds, so dragging follows each query change.
                boolean queryFlag = i3.i.j0(str2);
                Iterator callbacks = pageAdapter.dragCallbacks.iterator();
                while (callbacks.hasNext()) {
                    ((TileDragCallback2) callbacks.next()).dragEnabled = queryFlag;
                }
                return Unit.INSTANCE;
        }
    }
}
