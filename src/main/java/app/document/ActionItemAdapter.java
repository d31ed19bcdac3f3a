/*
 * Feeds a list of ActionItem values to an AdapterView. getView inflates R.layout.item_action only
 * when no recycled row is passed in, and bindView then refills that row's icon and title for the
 * given position. Every row gets the same icon tint and text color, both fixed when the adapter is
 * built.
 */
package app.document;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordarix.tiles.R;
import java.util.List;

public final class ActionItemAdapter extends BaseAdapter {
    public final Context context;
    public final int iconTint;
    public final List<ActionItem> items;
    public final int textColor;

    public ActionItemAdapter(Context context, List<ActionItem> items, int i2, int i3) {
        this.context = context;
        this.items = items;
        this.iconTint = i2;
        this.textColor = i3;
    }

    /**
     * Rows are recycled, so every field is set again here; a value set only for some positions
     * would leak into later rows.
     */
    public final void bindView(View view, int i2) {
        ActionItem actionItem = (ActionItem) this.items.get(i2);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_icon);
        imageView.setImageResource(actionItem.icon);
        // SRC_IN paints the tint only where the drawable is opaque, so the icon keeps its shape
        // and takes the tint as its only color.
        imageView.setColorFilter(this.iconTint, PorterDuff.Mode.SRC_IN);
        TextView textView = (TextView) view.findViewById(R.id.item_title);
        textView.setText(actionItem.title);
        textView.setTextColor(this.textColor);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i2) {
        return this.items.get(i2);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i2) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // inserted or removed.
        return (long) i2;
    }

    @Override // android.widget.Adapter
    public final View getView(int i2, View view, ViewGroup viewGroup) {
        if (view == null) {
            // attachToRoot is false because the AdapterView adds the row itself; the parent is
            // still passed so the layout's params resolve against it.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_action, viewGroup, false);
        }
        bindView(view, i2);
        return view;
    }
}
