/*
 * When an entry is tapped, closes the popup and then passes the matching element of the captured
 * list to the callback. The tapped position indexes the list directly, so the list must hold the
 * same entries, in the same order, as the rows the popup shows.
 */
package app.document;

import app.callbacks.EventDispatchLambda;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;


import kotlin.jvm.functions.Function1;
import androidx.appcompat.widget.ListPopupWindow;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final ListPopupWindow $this_apply;
    public final List $items;
    public final Function1 $fire;

    public DialogItemClickListener(ListPopupWindow popupDialog, EventDispatchLambda eventDispatchLambda, List list) {
        this.$this_apply = popupDialog;
        this.$fire = eventDispatchLambda;
        this.$items = list;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i2, long j2) {
        ListPopupWindow popupDialog = this.$this_apply;
        Function1 clickCallback = this.$fire;
        List list = this.$items;
        // The popup is dismissed before the callback runs, so the callback sees it already closed.
        popupDialog.dismiss();
        clickCallback.invoke(list.get(i2));
    }
}
