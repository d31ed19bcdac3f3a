/*
 * A focus listener whose behavior is chosen by kind. Only kind 0 is handled: for
 * AddBookmarkDialog's input field, gaining focus selects all of the text and opens the folder
 * popup, and losing focus closes that popup. Any other kind throws UnsupportedOperationException.
 */
package app.tiles.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.google.android.material.textfield.TextInputEditText;

import app.binding.AddBookmarkBinding;
import kotlin.jvm.internal.Intrinsics;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    /**
     * Cast to the type that the matching kind's branch expects, so kind and target must be paired
     * correctly or the cast fails.
     */
    public final Object target;
    public final int kind;

    public FocusChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                AddBookmarkDialog dialog = (AddBookmarkDialog) this.target;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                if (hasFocus) {
                    AddBookmarkBinding binding = dialog.binding;
                    Intrinsics.checkNotNull(binding);
                    AddBookmarkBinding addBookmarkBinding = dialog.binding;
                    Intrinsics.checkNotNull(addBookmarkBinding);
                    CharSequence text = ((TextInputEditText) addBookmarkBinding.input)
                            .getText();
                    // Null text gives length 0, so setSelection(0, 0) only places the cursor at
                    // the start.
                    int length = text != null ? text.length() : 0;
                    TextInputEditText editText = (TextInputEditText) binding.input;
                    editText.setSelection(0, length);
                    dialog.showFolderPopup();
                    return;
                }
                // No popup has been created yet, so there is nothing to close.
                FolderPopup folderPopup = dialog.folderPopup;
                if (folderPopup == null) {
                    return;
                }
                PopupWindow popupWindow = folderPopup.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
