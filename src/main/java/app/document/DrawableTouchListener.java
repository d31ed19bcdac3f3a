/*
 * Handles taps on the end icon of the search input: mode 0 casts its target to SearchBar, finds
 * the end compound drawable and, on a finger lift over it, clears the text or closes the bar;
 * other modes ignore all touches.
 */
package app.document;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

// Mode 0: clear button at the end of the search input, otherwise tap handling for a presenter
public final class DrawableTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public DrawableTouchListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0:
                SearchBar searchBar = (SearchBar) this.target;
                int actionMasked = event.getActionMasked();
                // Only ACTION_UP (1) is handled; returning false leaves every other event to the
                // EditText.
                if (actionMasked != 1) {
                    return false;
                }
                EditText editText = searchBar.input;
                Drawable drawable = editText.getCompoundDrawablesRelative()[2];
                if (drawable == null) {
                    return false;
                }
                int touchMargin = (int) (12 * editText.getResources().getDisplayMetrics().density);
                // With width 600, end padding 24, icon width 48 and density 2 (margin 24),
                // iconStart is 504, so lifts at x of 504 or more hit the icon.
                int iconStart = editText.getWidth() - editText.getPaddingEnd() - drawable.getIntrinsicWidth() - touchMargin;
                if (event.getX() < iconStart) {
                    return false;
                }
                Editable text = editText.getText();
                // A tap on empty input closes the bar and runs clearAction; on input with text it
                // only empties the field and the bar stays open.
                if (text == null || text.length() == 0) {
                    searchBar.close();
                    searchBar.clearAction.invoke();
                } else {
                    Editable editableText = editText.getText();
                    if (editableText != null) {
                        editableText.clear();
                    }
                }
                return true;
            default:
                return false; // material's DropdownMenuEndIconDelegate touch handling is out of the build
        }
    }
}
