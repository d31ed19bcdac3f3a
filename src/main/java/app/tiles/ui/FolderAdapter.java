/*
 * Feeds a list view with one single-line TextView per folder, read from the owning FolderPopup's
 * items. When that list is empty it shows one placeholder row instead. Row text, colours and bold
 * state come from the owner's context, darkTheme flag and selectedId, and sizes are scaled through
 * the owner's dp.
 */
package app.tiles.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import a3.g_2;

import com.tordarix.tiles.tiles.data.FolderEntity;
import kotlin.collections.CollectionsKt;


public final class FolderAdapter extends BaseAdapter {
    public final FolderPopup owner;

    public FolderAdapter(FolderPopup popup) {
        super();
        this.owner = popup;
    }

    @Override
    public final int getCount() {
        // Reports one row for an empty list so the placeholder can be drawn. Its position 0 then
        // maps to null in getItem.
        return this.owner.items.isEmpty() ? 1 : this.owner.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return CollectionsKt.getOrNull(this.owner.items, position);
    }

    @Override
    public final long getItemId(int position) {
        // Placeholder rows have no entity, so the position is used as their id.
        FolderEntity entity = (FolderEntity)CollectionsKt.getOrNull(this.owner.items, position);
        long itemId;
        if (entity != null) {
            itemId = entity.entityId;
        } else {
            itemId = (long)position;
        }

        return itemId;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;
        // A recycled view is reused only when it is a TextView. Otherwise a new one is created and
        // given its fixed styling once.
        if (convertView instanceof TextView) {
            textView = (TextView)convertView;
        }

        if (textView == null) {
            textView = new TextView(this.owner.context);
            textView.setTextSize(15.0F);
            textView.setGravity(16);
            FolderPopup popup = this.owner;
            textView.setPadding(popup.dp(16), 0, popup.dp(16), 0);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        FolderPopup popup = this.owner;
        // Layout params are reset on every call: full width and dp(44) high, the same row height
        // FolderPopup.maxListHeight counts with.
        textView.setLayoutParams(new AbsListView.LayoutParams(-1, popup.dp(44)));
        FolderEntity entity = (FolderEntity)CollectionsKt.getOrNull(popup.items, position);
        if (entity == null) {
            // Placeholder row shown when there are no folders
            textView.setText(this.owner.context.getString(2131820955));
            Context context = this.owner.context;
            boolean dark = this.owner.darkTheme;
            g_2.e("context", context);
            textView.setTextColor(context.getColor(dark ? 2131034907 : 2131034908));
            // Recycled views can move between the placeholder and folder rows. Each branch
            // therefore sets its own colour, size and typeface, so one row's styling never carries
            // into another.
            textView.setTextSize(13.0F);
            textView.setTypeface(null, 0);
        } else {
            textView.setText(entity.name);
            Context context = this.owner.context;
            boolean dark = this.owner.darkTheme;
            g_2.e("context", context);
            textView.setTextColor(context.getColor(dark ? 2131034909 : 2131034911));
            textView.setTextSize(15.0F);
            Long selected = this.owner.selectedId;
            int style;
            // Bold style 1 applies only when selectedId is non-null and equals this folder's id. A
            // null selectedId leaves every row normal.
            if (selected != null) {
                style = 0;
                long selectedValue = selected.longValue();
                if (entity.entityId == selectedValue) {
                    style = 1;
                }
            } else {
                style = 0;
            }

            // The selected folder is shown bold
            textView.setTypeface(null, style);
        }

        return textView;
    }
}
