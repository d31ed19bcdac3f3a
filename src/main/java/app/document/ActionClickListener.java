/*
 * Turns clicks on the search bar's back button, submit button and input into SearchBar actions;
 * each instance reads and writes the bar's public fields directly, with the mode fixed at
 * construction.
 */
package app.document;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import text.StringUtils;

// Mode 0: back button, 1: submit the query, 2: select all text after opening
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchBar searchBar;

    public ActionClickListener(SearchBar searchBar, int i) {
        this.mode = i;
        this.searchBar = searchBar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.searchBar.close();
                break;
            case 1:
                SearchBar searchBar = this.searchBar;
                // Trimming first means input of only spaces never reaches queryListener, and "
                // cats " is sent as "cats".
                String query = StringUtils.trim(searchBar.input.getText().toString()).toString();
                if (query.length() > 0) {
                    searchBar.queryListener.invoke(query);
                    break;
                }
                break;
            default:
                SearchBar searchBar2 = this.searchBar;
                // SearchBar.open sets this flag and this branch clears it, so only the first tap
                // after opening reselects the whole text.
                if (searchBar2.selectAllPending) {
                    EditText editText = searchBar2.input;
                    Editable editableText = editText.getText();
                    editText.setSelection(0, editableText != null ? editableText.length() : 0);
                    searchBar2.selectAllPending = false;
                    break;
                }
                break;
        }
    }
}
