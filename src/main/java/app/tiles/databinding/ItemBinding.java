/*
 * Holds the views of one inflated tile cell. inflate looks up the icon, subtitle and title in that
 * order and builds the binding only when all three exist; otherwise it throws, naming the first id
 * that was missing.
 */
package app.tiles.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.view.ViewFinder;
import com.tordarix.tiles.R;

/** View binding of one tile cell (layout item_tile): icon, title and subtitle. */
public final class ItemBinding {
    public final FrameLayout root;
    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final TextView title;
    public final TextView tvSubtitle;

    public ItemBinding(FrameLayout root, ImageView ivIcon, TextView tvSubtitle, TextView tvTitle) {
        this.root = root;
        this.ivIcon = ivIcon;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        // title and tvTitle both point to the same TextView, so code using either name changes the
        // same view.
        this.title = tvTitle;
    }

    /** Inflates the cell for parent without attaching it. */
    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and the RecyclerView adds
        // the cell itself.
        View view = inflater.inflate(R.layout.item_tile, parent, false);
        // missingId is set before each lookup so the exception names the lookup that failed; for
        // example, a layout without tv_subtitle throws naming tv_subtitle.
        int missingId = R.id.ivIcon;
        ImageView ivIcon = (ImageView) ViewFinder.findChildViewById(view, missingId);
        if (ivIcon != null) {
            missingId = R.id.tv_subtitle;
            TextView tvSubtitle = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (tvSubtitle != null) {
                missingId = R.id.tvTitle;
                TextView tvTitle = (TextView) ViewFinder.findChildViewById(view, missingId);
                if (tvTitle != null) {
                    // The root is cast to FrameLayout, so item_tile's top view must be one.
                    return new ItemBinding((FrameLayout) view, ivIcon, tvSubtitle, tvTitle);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
