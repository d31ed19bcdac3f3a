/*
 * Holds the views of the downloads screen as final references given to the constructor: the list,
 * the toolbar, a status text, and a selection bar with its count and its share, delete and
 * select-all buttons.
 */
package app.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

/** View binding of the downloads screen (fragment_downloads). statusText is the empty-list text. */
public final class DownloadsBinding {
    public final LinearLayout root;
    public final Button deleteButton;
    public final Button shareButton;
    public final Button selectAllButton;
    public final LinearLayout layoutSelection;
    public final RecyclerView recyclerView;
    public final MaterialToolbar toolbar;
    public final TextView statusText;
    public final TextView selectionCount;

    /**
     * Each argument is stored unchanged. The three Button parameters share a type, so their order
     * must match the field names.
     */
    public DownloadsBinding(LinearLayout root, Button deleteButton, Button shareButton, Button selectAllButton,
            LinearLayout layoutSelection, RecyclerView recyclerView, MaterialToolbar toolbar, TextView statusText,
            TextView selectionCount) {
        this.root = root;
        this.deleteButton = deleteButton;
        this.shareButton = shareButton;
        this.selectAllButton = selectAllButton;
        this.layoutSelection = layoutSelection;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.statusText = statusText;
        this.selectionCount = selectionCount;
    }
}
