/*
 * Collects two streams of updates for a FolderPopupFragment, picked by kind. Kind 0 takes the
 * folder's member list. It diffs the list against the adapter's current tiles, swaps it in and
 * dispatches the changes, toggles the empty text and grid, sizes the grid, and tracks whether the
 * folder has had members. Any other kind takes the folder entity, possibly null, and shows its
 * name in the header.
 */
package app.tiles.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import app.binding.FolderPopupBinding;
import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.ui.TouchTrackingRecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

public final class FolderUiObserver implements FlowCollector {
    public final int kind;
    public final FolderPopupFragment fragment;

    public FolderUiObserver(FolderPopupFragment folderPopupFragment, int i) {
        this.kind = i;
        this.fragment = folderPopupFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                FolderPopupFragment folderPopupFragment = this.fragment;
                TileAdapter membersAdapter = folderPopupFragment.adapter;
                if (membersAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.checkNotNullParameter(list, "newItems");
                // The diff is computed against the old list before tiles is replaced; otherwise it
                // would compare the new list with itself.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new TileDiffCallback(membersAdapter.tiles, list, 0));
                // tiles is set before dispatching so the adapter's callbacks already see the new
                // list.
                membersAdapter.tiles = list;
                diffResult.dispatchUpdatesTo(membersAdapter);
                FolderPopupBinding folderPopupBinding = folderPopupFragment.binding;
                Intrinsics.checkNotNull(folderPopupBinding);
                TextView textView = (TextView) folderPopupBinding.tvEmpty;
                Intrinsics.checkNotNullExpressionValue(textView, "tvEmpty");
                // 0 and 8 are VISIBLE and GONE: an empty list shows the empty text and hides the
                // grid, and a non-empty list does the reverse.
                textView.setVisibility(list.isEmpty() ? 0 : 8);
                FolderPopupBinding folderPopupBinding2 = folderPopupFragment.binding;
                Intrinsics.checkNotNull(folderPopupBinding2);
                TouchTrackingRecyclerView touchTrackingRecyclerView = (TouchTrackingRecyclerView) folderPopupBinding2.rvMembers;
                Intrinsics.checkNotNullExpressionValue(touchTrackingRecyclerView, "rvMembers");
                touchTrackingRecyclerView.setVisibility(!list.isEmpty() ? 0 : 8);
                int size = list.size();
                float f = folderPopupFragment.getResources().getDisplayMetrics().density;
                int i = folderPopupFragment.spanCount;
                // Number of grid rows needed for the members.
                int i4 = (size + i - 1) / i;
                FolderPopupBinding folderPopupBinding3 = folderPopupFragment.binding;
                Intrinsics.checkNotNull(folderPopupBinding3);
                ViewGroup.LayoutParams layoutParams = ((TouchTrackingRecyclerView) folderPopupBinding3.rvMembers).getLayoutParams();
                // Up to 3 rows the grid wraps its content (-2). More rows fix it at 300 dp, for
                // example 787 px at density 2.625.
                layoutParams.height = i4 <= 3 ? -2 : (int) (300.0f * f);
                FolderPopupBinding folderPopupBinding4 = folderPopupFragment.binding;
                Intrinsics.checkNotNull(folderPopupBinding4);
                ((TouchTrackingRecyclerView) folderPopupBinding4.rvMembers).setLayoutParams(layoutParams);
                // A folder that opens empty never sets hasMembers, so the delayed RevealRunnable
                // action 2 only follows a folder that becomes empty after having members. It runs
                // 280 ms later on the main thread.
                if (!list.isEmpty()) {
                    folderPopupFragment.hasMembers = true;
                } else if (folderPopupFragment.hasMembers) {
                    new Handler(Looper.getMainLooper()).postDelayed(new RevealRunnable(folderPopupFragment, 2), 280L);
                }
                return Unit.INSTANCE;
            default:
                FolderEntity folderEntity = (FolderEntity) obj;
                FolderPopupFragment folderPopupFragment2 = this.fragment;
                FolderPopupBinding folderPopupBinding5 = folderPopupFragment2.binding;
                Intrinsics.checkNotNull(folderPopupBinding5);
                String name;
                // A missing folder, or one with a null name, falls back to a string resource.
                if (folderEntity == null || (name = folderEntity.name) == null) {
                    name = folderPopupFragment2.getString(2131820765);
                }
                ((TextView) folderPopupBinding5.tvFolderName).setText(name);
                return Unit.INSTANCE;
        }
    }
}
