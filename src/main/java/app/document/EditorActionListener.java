/*
 * Submits the trimmed search text to the bar's query listener when the keyboard's editor action
 * fires.
 */
package app.document;

import android.view.KeyEvent;
import android.widget.TextView;

import text.StringUtils;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final SearchBar searchBar;

    public EditorActionListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        SearchBar searchBar = this.searchBar;
        String query = StringUtils.trim(searchBar.input.getText().toString()).toString();
        // Both branches return true, so the action is consumed even when blank input sends
        // nothing.
        if (query.length() <= 0) {
            return true;
        }
        searchBar.queryListener.invoke(query);
        return true;
    }
}
