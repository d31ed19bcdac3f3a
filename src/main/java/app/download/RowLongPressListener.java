/*
 * Long-press listener that passes the bound row's DownloadEntity to the holder's onRowLongPress
 * callback.
 */
package app.download;

import android.view.View;

import com.tordarix.tiles.download.DownloadEntity;

public final /* synthetic */ class RowLongPressListener implements View.OnLongClickListener {

    public final /* synthetic */ DownloadViewHolder f$0;
    public final /* synthetic */ DownloadEntity f$1;

    public /* synthetic */ RowLongPressListener(DownloadViewHolder f$0, DownloadEntity f$1) {
        this.f$0 = f$0;
        this.f$1 = f$1;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.f$0.onRowLongPress.invoke(this.f$1);
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }

}
