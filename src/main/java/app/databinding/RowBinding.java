/*
 * Binds one row layout through its static bind method, which finds the row's five child views by
 * id under a given root. The constructor is private, so bind is the only way to get an instance.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordarix.tiles.R;

/** View binding of one about-screen row (item_about_row): icon, title, subtitle, chevron, divider. */
public final class RowBinding {
    public final View root;
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView chevron;
    public final View divider;

    private RowBinding(View root, ImageView icon, TextView title, TextView subtitle, ImageView chevron, View divider) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.chevron = chevron;
        this.divider = divider;
    }

    /**
     * Looks up the ids in a fixed order and stops at the first one missing. Because id always
     * holds the id last tried, the exception names that first missing view. For example, if
     * row_title is absent, id is still R.id.row_title when the nested checks fall through, and the
     * message gives its resource name.
     */
    public static RowBinding bind(View root) {
        int id = R.id.row_icon;
        ImageView icon = root.findViewById(id);
        if (icon != null) {
            id = R.id.row_title;
            TextView title = root.findViewById(id);
            if (title != null) {
                id = R.id.row_subtitle;
                TextView subtitle = root.findViewById(id);
                if (subtitle != null) {
                    id = R.id.row_chevron;
                    ImageView chevron = root.findViewById(id);
                    if (chevron != null) {
                        id = R.id.row_divider;
                        View divider = root.findViewById(id);
                        if (divider != null) {
                            return new RowBinding(root, icon, title, subtitle, chevron, divider);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric id into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
