/*
 * Text watcher shared by two uses: mode 0 belongs to a SearchBar and refreshes its input's icons
 * after each edit, while every other mode ignores all three callbacks.
 */
package app.document;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.SearchView;

import app.jobs.TileViewModel;
import app.tiles.ui.TilesFragmentRef;

// Mode 0 watches the search bar input, other modes forward SearchView text changes
public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final Object target;

    public SearchTextWatcher(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    private final void afterChanged(Editable editable) {
    }

    private final void beforeChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private final void changed(int start, int lengthBefore, int lengthAfter, CharSequence charSequence) {
    }

    private final void textChangedCompat(int start, int before, int count, CharSequence text) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        // Runs after every change, including the setText in SearchBar.open, so
        // WallpaperUtils.updateEditTextIcons sees the final text of each edit.
        switch (this.mode) {
            case 0:
                WallpaperUtils.updateEditTextIcons(((SearchBar) this.target).input);
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
        // Nothing happens before a change in either mode; all work waits for afterTextChanged.
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int i, int i2, int i3) {
        // Mode 0 also does nothing here, leaving icon updates to afterTextChanged.
        switch (this.mode) {
            case 0:
                break;
            default:
                // SearchView's own text watcher (private members) is out of the build: SearchView does it itself.
                break;
        }
    }
}
