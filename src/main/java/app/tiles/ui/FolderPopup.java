/*
 * Holds the state for a popup that lists folders for selection: context, folders, selected id, the
 * selection and dismiss callbacks, a dark-theme flag read once, and screen density. items is the
 * list FolderAdapter reads, and it starts empty. dp converts sizes with the stored density.
 * maxListHeight sizes the list from the item count and the room around an anchor. updatePosition
 * resizes the window only when popupWindow and anchorView are both set and the window is showing.
 */
package app.tiles.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.EventDispatchLambda;
import app.callbacks.TaskRunner;
import app.document.WallpaperPrefs;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import a3.g_2;
import kotlin.ranges.RangesKt;

public final class FolderPopup {
    public PopupWindow popupWindow;
    public View anchorView;
    public FolderAdapter adapter;
    public final PopupGlobalLayoutListener touchListener;
    public ListView listView;

    public final Context context;
    public final List folders;
    public final Long selectedId;
    public final Function1 onFolderSelected;
    public final Function0 onDismiss;
    public final boolean darkTheme;
    public final float density;
    /**
     * Kept apart from folders. The adapter and maxListHeight read only this list.
     */
    public final ArrayList items;

    public FolderPopup(Context context, List folders, Long selectedId, EventDispatchLambda onFolderSelected, TaskRunner onDismiss) {
        super();
        g_2.e("folders", folders);
        this.context = context;
        this.folders = folders;
        this.selectedId = selectedId;
        this.onFolderSelected = onFolderSelected;
        this.onDismiss = onDismiss;
        this.darkTheme = WallpaperPrefs.isDarkTheme(context);
        this.density = context.getResources().getDisplayMetrics().density;
        this.items = new ArrayList();
        // Built last and handed this popup.
        this.touchListener = new PopupGlobalLayoutListener(this);
    }

    public final int dp(int value) {
        // Truncates toward zero. At density 2.75, dp(16) is 44.0, giving 44, and dp(3) is 8.25,
        // giving 8.
        return (int)((float)value * this.density);
    }

    // Height for up to four rows that still fit above or below the anchor
    public final int maxListHeight(View anchor) {
        int count = this.items.size();
        // An empty list still counts as one row, matching the adapter's placeholder. More than
        // four items are capped at four.
        int totalCount = RangesKt.coerceIn(count, 1, 4);
        int availableSpace;
        if (anchor != null) {
            Rect frame = new Rect();
            anchor.getWindowVisibleDisplayFrame(frame);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int frameBottom = frame.bottom;
            int anchorTop = location[1];
            int anchorBottom = anchor.getHeight() + anchorTop;
            // Uses the larger of the space below and above the anchor inside the visible frame,
            // less a 4dp gap.
            availableSpace = Math.max(frameBottom - anchorBottom, anchorTop - frame.top) - this.dp(4);
        } else {
            // Without an anchor, space is unlimited, so the row count comes from the items alone.
            // Subtracting dp(8) cannot overflow here.
            availableSpace = Integer.MAX_VALUE;
        }

        // At density 1 with 300px available: (300-8)/44 gives 6, and with ten items the rows are
        // min(4, 6) = 4, so the height is 4*44+8 = 184. If the space fits no full row, n < 1 still
        // gives one row.
        int n = (availableSpace - this.dp(8)) / this.dp(44);
        int rows = Math.min(totalCount, n >= 1 ? n : 1);
        return this.dp(44) * rows + this.dp(8);
    }

    public final void updatePosition() {
        PopupWindow window = this.popupWindow;
        if (window != null) {
            View anchor = this.anchorView;
            if (anchor != null) {
                if (window.isShowing()) {
                    // The window sits 4dp from the anchor and is at least 160dp wide even for a
                    // narrow anchor. Its height is recomputed on each call, so item or layout
                    // changes are picked up.
                    int yOffset = this.dp(4);
                    int anchorWidth = anchor.getWidth();
                    int minWidth = this.dp(160);
                    if (anchorWidth < minWidth) {
                        anchorWidth = minWidth;
                    }

                    int popupHeight = this.maxListHeight(anchor);
                    window.update(anchor, 0, yOffset, anchorWidth, popupHeight);
                }
            }
        }
    }
}
