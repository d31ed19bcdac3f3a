/*
 * Binds a row view that is already inflated: it finds the icon and label children and wraps them
 * with the root, without inflating anything itself.
 */
package app.binding.row;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewFinder;
import com.tordarix.tiles.R;

/** View binding of one action-sheet row (icon and label), as ActionSheetDialogFragment names it. */
public final class ItemSheetRowBinding {
    public final LinearLayout root;
    public final ImageView icon;
    public final TextView label;

    public ItemSheetRowBinding(LinearLayout root, ImageView icon, TextView label) {
        this.root = root;
        this.icon = icon;
        this.label = label;
    }

    public static ItemSheetRowBinding bind(View rootView) {
        // The icon is checked before the label, and missingId always names the lookup that just
        // ran, so the error reports the first missing child.
        int missingId = R.id.iv_row_icon;
        ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, missingId);
        if (icon != null) {
            missingId = R.id.tv_row_label;
            TextView label = (TextView) ViewFinder.findChildViewById(rootView, missingId);
            if (label != null) {
                // rootView must be a LinearLayout; any other type throws ClassCastException here.
                return new ItemSheetRowBinding((LinearLayout) rootView, icon, label);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
