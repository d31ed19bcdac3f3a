/*
 * Holds the views of the home screen as final references given to the constructor: the URL bar and
 * its buttons, the paged tile list with its dots, the toolbar, an update text and the wallpaper
 * background with its scrim. The constructor takes eleven views for thirteen fields, because two
 * fields are aliases.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.tordarix.tiles.util.PullGestureRecyclerView;

/**
 * View binding of the home screen (layout 0x7f0b003f). The root is also read as {@code a}
 * (PickerAction) and the empty text as {@code tvEmpty} (TilesFlowCollector).
 */
public final class SearchBinding {
    public final FrameLayout root;
    public final FrameLayout a;
    public final LinearLayout barUrl;
    public final ImageButton btnUrlBack;
    public final ImageButton btnUrlSearch;
    public final EditText etUrl;
    public final LinearLayout pageDots;
    public final PullGestureRecyclerView rvPages;
    public final MaterialToolbar toolbar;
    public final TextView tvUpdate;
    public final TextView tvEmpty;
    public final FrameLayout wallBackground;
    public final View wallScrim;

    public SearchBinding(FrameLayout root, LinearLayout barUrl, ImageButton btnUrlBack, ImageButton btnUrlSearch,
                         EditText etUrl, LinearLayout pageDots, PullGestureRecyclerView rvPages, MaterialToolbar toolbar,
                         TextView tvUpdate, FrameLayout wallBackground, View wallScrim) {
        this.root = root;
        // a is the same FrameLayout as root, not a separate view.
        this.a = root;
        this.barUrl = barUrl;
        this.btnUrlBack = btnUrlBack;
        this.btnUrlSearch = btnUrlSearch;
        this.etUrl = etUrl;
        this.pageDots = pageDots;
        this.rvPages = rvPages;
        this.toolbar = toolbar;
        this.tvUpdate = tvUpdate;
        // tvEmpty is the same TextView as tvUpdate, so whatever is written through one name
        // replaces what the other shows.
        this.tvEmpty = tvUpdate;
        this.wallBackground = wallBackground;
        this.wallScrim = wallScrim;
    }
}
