/*
 * Holds the folder popup's views: card, root, member list, scrim and three text views. The field a
 * aliases card and d aliases scrim, so each pair is one view object under two names.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordarix.tiles.tiles.ui.TouchTrackingRecyclerView;

/**
 * View binding of the folder popup dialog (layout 0x7f0b0032). RevealRunnable reads the card as
 * {@code a} and the scrim as {@code d}.
 */
public final class FolderPopupBinding {
    public final LinearLayout card;
    public final LinearLayout a;
    public final FrameLayout root;
    public final TouchTrackingRecyclerView rvMembers;
    public final View scrim;
    public final View d;
    public final TextView tvEmpty;
    public final TextView tvFolderName;
    public final TextView tvFolderHint;

    public FolderPopupBinding(LinearLayout card, FrameLayout root, TouchTrackingRecyclerView rvMembers, View scrim,
                              TextView tvEmpty, TextView tvFolderName, TextView tvFolderHint) {
        this.card = card;
        // Same reference as card; both fields are final, so the two can never point at different
        // views.
        this.a = card;
        this.root = root;
        this.rvMembers = rvMembers;
        this.scrim = scrim;
        this.d = scrim;
        this.tvEmpty = tvEmpty;
        this.tvFolderName = tvFolderName;
        this.tvFolderHint = tvFolderHint;
    }
}
