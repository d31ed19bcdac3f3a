/*
 * Feeds two flows into a FolderFragment popup: emit switches on $collectorIndex, with 0 diffing a
 * new tile list into the fragment's adapter and any other index writing the folder's name into the
 * title view.
 */
package app.tiles.ui;

import android.view.View;
import android.widget.TextView;

import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.ui.FolderFragment;

import java.util.List;

import app.popup.FolderPopupBinding;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

/**
 * Flow collectors for FolderFragment: one shows the folder's member list,
 * the other shows the folder's name.
 */
public final class FolderCallback implements FlowCollector {
    public final int $collectorIndex;
    public final FolderFragment fragment;

    public FolderCallback(FolderFragment folderFragment, int i) {
        this.$collectorIndex = i;
        this.fragment = folderFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.$collectorIndex) {
            case 0: {
                List list = (List) obj;
                FolderFragment folderFragment = this.fragment;
                TileAdapter tileAdapter = folderFragment.adapter;
                // A null adapter is not tolerated, and this path ends in a throw.
                if (tileAdapter == null) {
                    a3.g_2.h("adapter");
                    throw null;
                }
                a3.g_2.e("newItems", list);
                // The diff runs against the old tiles before the list is replaced, and is
                // dispatched only after tiles refers to the new list, so adapter notifications see
                // the new contents.
                R0.m_2 diffResult = R0.q_2.c(new TileDiffCallback(tileAdapter.tiles, list, 0));
                tileAdapter.tiles = list;
                diffResult.a(tileAdapter);
                FolderPopupBinding folderPopupBinding = folderFragment.binding;
                a3.g_2.b(folderPopupBinding);
                View textView = (TextView) folderPopupBinding.tvMembersEmpty;
                a3.g_2.d("tvMembersEmpty", textView);
                // The empty-members label is VISIBLE (0) only for an empty list and GONE (8)
                // otherwise.
                textView.setVisibility(list.isEmpty() ? 0 : 8);
                return Unit.INSTANCE;
            }
            default: {
                FolderEntity folderEntity = (FolderEntity) obj;
                FolderFragment folderFragment2 = this.fragment;
                FolderPopupBinding folderPopupBinding2 = folderFragment2.binding;
                a3.g_2.b(folderPopupBinding2);
                String str = folderEntity != null ? folderEntity.name : null;
                // A null folder or a null name falls back to a string resource.
                if (str == null) {
                    str = folderFragment2.getString(2131820765);
                }
                ((TextView) folderPopupBinding2.tvName).setText(str);
                return Unit.INSTANCE;
            }
        }
    }
}
