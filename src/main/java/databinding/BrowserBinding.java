package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.row.DownloadRepository;

/** View binding of the tile/folder action sheet (layout 0x7f0b0036); rows in id order. */
public final class BrowserBinding {
    public final LinearLayout root;
    public final DownloadRepository actionCopy;
    public final DownloadRepository actionDelete;
    public final DownloadRepository actionDissolve;
    public final DownloadRepository actionEdit;
    public final DownloadRepository actionMove;
    public final DownloadRepository actionMoveNext;
    public final DownloadRepository actionMovePrev;
    public final DownloadRepository actionOpen;
    public final DownloadRepository actionRemove;
    public final DownloadRepository actionRename;
    public final View divider;
    public final ImageView icon;
    public final TextView tvSubtitle;
    public final TextView tvTitle;

    public BrowserBinding(LinearLayout root, DownloadRepository actionCopy, DownloadRepository actionDelete,
                          DownloadRepository actionDissolve, DownloadRepository actionEdit, DownloadRepository actionMove,
                          DownloadRepository actionMoveNext, DownloadRepository actionMovePrev, DownloadRepository actionOpen,
                          DownloadRepository actionRemove, DownloadRepository actionRename, View divider, ImageView icon,
                          TextView tvSubtitle, TextView tvTitle) {
        this.root = root;
        this.actionCopy = actionCopy;
        this.actionDelete = actionDelete;
        this.actionDissolve = actionDissolve;
        this.actionEdit = actionEdit;
        this.actionMove = actionMove;
        this.actionMoveNext = actionMoveNext;
        this.actionMovePrev = actionMovePrev;
        this.actionOpen = actionOpen;
        this.actionRemove = actionRemove;
        this.actionRename = actionRename;
        this.divider = divider;
        this.icon = icon;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }
}
