/*
 * Inflates the name dialog layout and finds its text field and the input layout around it. It
 * throws with the missing view's resource name when either is absent.
 */
package app.binding.name;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.view.ViewFinder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tordarix.tiles.R;

/**
 * View binding of the name dialog (layout dialog_name_input) of the rename dialogs.
 */
public final class DialogNameInputBinding {
    public final LinearLayout root;
    public final TextInputLayout inputLayout;
    public final TextInputEditText editText;

    public DialogNameInputBinding(LinearLayout root, TextInputLayout inputLayout, TextInputEditText editText) {
        this.root = root;
        this.inputLayout = inputLayout;
        this.editText = editText;
    }

    public static DialogNameInputBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_name_input, null, false);
        // The edit text is looked up before its input layout, and missingId follows the current
        // lookup, so the exception names the first view that is absent.
        int missingId = R.id.editText;
        TextInputEditText editText = (TextInputEditText) ViewFinder.findChildViewById(view, missingId);
        if (editText != null) {
            missingId = R.id.inputLayout;
            TextInputLayout inputLayout = (TextInputLayout) ViewFinder.findChildViewById(view, missingId);
            if (inputLayout != null) {
                // The inflated root must be a LinearLayout, or this cast throws ClassCastException
                // instead of the missing-view error.
                return new DialogNameInputBinding((LinearLayout) view, inputLayout, editText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
