/*
 * Holds the views of the tile and folder action sheet: the root layout, ten action rows, a
 * divider, an icon and the title and subtitle texts. The constructor only stores each argument in
 * its matching final field and checks nothing, so any field may hold whatever the caller passes,
 * null included.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.row.ItemSheetRowBinding;

/** View binding of the tile/folder action sheet (layout sheet_tile_actions); rows in id order. */
public final class SheetTileActionsBinding {
    public final LinearLayout root;
    /**
     * Rows are declared in alphabetical order of their names, from actionCopy to actionRename.
     */
    public final ItemSheetRowBinding actionCopy;
    public final ItemSheetRowBinding actionDelete;
    public final ItemSheetRowBinding actionDissolve;
    public final ItemSheetRowBinding actionEdit;
    public final ItemSheetRowBinding actionMove;
    public final ItemSheetRowBinding actionMoveNext;
    public final ItemSheetRowBinding actionMovePrev;
    public final ItemSheetRowBinding actionOpen;
    public final ItemSheetRowBinding actionRemove;
    public final ItemSheetRowBinding actionRename;
    public final View divider;
    public final ImageView icon;
    public final TextView tvSubtitle;
    public final TextView tvTitle;

    /**
     * Ten arguments share the ItemSheetRowBinding type, so swapping two of them still compiles but
     * binds the wrong row; keep each call in this order.
     */
    public SheetTileActionsBinding(LinearLayout root, ItemSheetRowBinding actionCopy, ItemSheetRowBinding actionDelete,
                          ItemSheetRowBinding actionDissolve, ItemSheetRowBinding actionEdit, ItemSheetRowBinding actionMove,
                          ItemSheetRowBinding actionMoveNext, ItemSheetRowBinding actionMovePrev, ItemSheetRowBinding actionOpen,
                          ItemSheetRowBinding actionRemove, ItemSheetRowBinding actionRename, View divider, ImageView icon,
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
        // The four non-row views follow the rows in the argument list.
        this.divider = divider;
        this.icon = icon;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }
}
