/*
 * Inflates the bookmark dialog layout and looks up its five required views in a fixed order,
 * failing as soon as one is missing. The result holds the root and each field. The folder field is
 * reachable both as folderInput and as input, which are the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.view.ViewFinder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tordarix.tiles.R;

/**
 * View binding of the add/edit bookmark dialog (layout dialog_add_bookmark): URL, title and folder
 * fields. FocusChangeListener reads the folder field as {@code input}.
 */
public final class AddBookmarkBinding {
    public final LinearLayout root;
    public final TextInputLayout urlLayout;
    public final TextInputEditText urlInput;
    public final TextInputEditText titleInput;
    public final TextInputLayout folderLayout;
    public final TextInputEditText folderInput;
    public final TextInputEditText input;

    public AddBookmarkBinding(LinearLayout root, TextInputLayout urlLayout, TextInputEditText urlInput,
                              TextInputEditText titleInput, TextInputLayout folderLayout, TextInputEditText folderInput) {
        this.root = root;
        this.urlLayout = urlLayout;
        this.urlInput = urlInput;
        this.titleInput = titleInput;
        this.folderLayout = folderLayout;
        this.folderInput = folderInput;
        this.input = folderInput;
    }

    public static AddBookmarkBinding inflate(LayoutInflater inflater) {
        // No parent is given, so layout parameters declared on the root are not applied until the
        // dialog attaches the view.
        View view = inflater.inflate(R.layout.dialog_add_bookmark, null, false);
        // missingId is reassigned before each lookup, so when a lookup returns null it still names
        // that view. For example, a layout that lacks folderInput passes the first four checks and
        // reports the folderInput id.
        int missingId = R.id.urlLayout;
        TextInputLayout urlLayout = (TextInputLayout) ViewFinder.findChildViewById(view, missingId);
        if (urlLayout != null) {
            missingId = R.id.urlInput;
            TextInputEditText urlInput = (TextInputEditText) ViewFinder.findChildViewById(view, missingId);
            if (urlInput != null) {
                missingId = R.id.titleInput;
                TextInputEditText titleInput = (TextInputEditText) ViewFinder.findChildViewById(view, missingId);
                if (titleInput != null) {
                    missingId = R.id.folderLayout;
                    TextInputLayout folderLayout = (TextInputLayout) ViewFinder.findChildViewById(view, missingId);
                    if (folderLayout != null) {
                        missingId = R.id.folderInput;
                        TextInputEditText folderInput = (TextInputEditText) ViewFinder.findChildViewById(view, missingId);
                        if (folderInput != null) {
                            // The root is cast to LinearLayout; a layout with another root type
                            // fails here with ClassCastException rather than with the missing-view
                            // message.
                            return new AddBookmarkBinding((LinearLayout) view, urlLayout, urlInput, titleInput, folderLayout, folderInput);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
