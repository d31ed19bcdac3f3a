/*
 * Handles a tap in the folder popup's list. It looks up the tapped position in the popup's items,
 * passes that folder to the popup's selection callback, then closes the popup window if one is
 * open.
 */
package app.tiles.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.tordarix.tiles.tiles.data.FolderEntity;
import kotlin.collections.CollectionsKt;

public final class FolderItemClickListener implements AdapterView.OnItemClickListener {

    public final FolderPopup owner;

    public FolderItemClickListener(FolderPopup owner) {
        this.owner = owner;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        FolderPopup popup = this.owner;
        a3.g_2.e("this$0", popup);
        // getOrNull yields null for a position outside items, so an out-of-range tap is ignored
        // instead of throwing.
        FolderEntity folderEntity = (FolderEntity) CollectionsKt.getOrNull(popup.items, i);
        if (folderEntity != null) {
            popup.onFolderSelected.invoke(folderEntity);
            PopupWindow window = popup.popupWindow;
            if (window != null) {
                window.dismiss();
            }
        }
    }
}
