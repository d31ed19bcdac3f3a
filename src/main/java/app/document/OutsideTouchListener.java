/*
 * Touches on the search bar container first may close an open bar, then all go to
 * SearchBar.handleTouch for swipe tracking.
 */
package app.document;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final boolean dismissOnTouch;
    public final SearchBar searchBar;

    public OutsideTouchListener(boolean z, SearchBar searchBar) {
        this.dismissOnTouch = z;
        this.searchBar = searchBar;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        SearchBar searchBar = this.searchBar;
        // Closes only on ACTION_DOWN (0); returning false lets the view's own touch handling still
        // run.
        if (this.dismissOnTouch && event.getActionMasked() == 0 && searchBar.isOpen) {
            searchBar.close();
        }
        Objects.requireNonNull(event);
        searchBar.handleTouch(event);
        return false;
    }
}
