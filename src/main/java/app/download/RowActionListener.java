/*
 * Click listener built for each bound row; it forwards the row's DownloadEntity to one of the
 * holder's callbacks.
 */
package app.download;

import android.view.View;

import com.tordarix.tiles.download.DownloadEntity;

public final /* synthetic */ class RowActionListener implements View.OnClickListener {

    /**
     * 0 is row tap, 1 remove and 2 primary action; any other value, such as the 3 that
     * DownloadAdapter passes, goes to share.
     */
    public final /* synthetic */ int action;
    public final /* synthetic */ DownloadViewHolder f$0;
    public final /* synthetic */ DownloadEntity f$1;

    public /* synthetic */ RowActionListener(DownloadViewHolder f$0, DownloadEntity f$1, int action) {
        this.action = action;
        this.f$0 = f$0;
        this.f$1 = f$1;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.f$0.onRowTap.invoke(this.f$1);
                return;
            case 1:
                this.f$0.onRemove.invoke(this.f$1);
                return;
            case 2:
                this.f$0.onAction.invoke(this.f$1);
                return;
            default:
                this.f$0.onShare.invoke(this.f$1);
                return;
        }
    }

}
