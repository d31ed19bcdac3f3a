/*
 * Builds an alert dialog with one name field whose hint is the name_hint_with_label string,
 * prefilled from the "name" argument with the caret at the end. X creates the binding and the
 * dialog, and H later themes the root view and gives the OK button its listener. A clears the
 * binding. The OK button is built with a null listener; H replaces the button's own click listener
 * with ActionClickListener kind 5, so a click on OK no longer closes the dialog by itself.
 */
package app.tiles.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.document.ThemeColorizer;
import app.document.WallpaperUtils;
import app.legal.ActionClickListener;
import app.binding.name.DialogNameInputBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Dialog fragment that prompts the user for a name, with its own hint and title.
 */
public final class LabeledNameDialog extends h.A_2 {
    /**
     * Set in X and cleared in A; H reads it, so it must run between those two.
     */
    public DialogNameInputBinding binding;

    @Override
    public void A() {
        this.binding = null;
        super.A();
    }

    @Override
    public void H() {
        super.H();
        DialogNameInputBinding b = this.binding;
        a3.g_2.b(b);
        LinearLayout root = (LinearLayout) b.root;
        a3.g_2.d("getRoot(...)", root);
        // Theming is applied in H rather than in X.
        ThemeColorizer.applyCurrentTheme(root);
        Dialog dialog = getDialog();
        // Any dialog that is not an AlertDialog is left without the OK listener.
        AlertDialog appDialog = dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
        if (appDialog != null) {
            View positiveButton = appDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positiveButton != null) {
                // Kind 5 sets this dialog apart from NameInputDialog, which passes kind 4 to the
                // same listener class.
                positiveButton.setOnClickListener(new ActionClickListener(5, this));
            }
        }
    }

    @Override
    public Dialog X(Bundle bundle) {
        this.binding = DialogNameInputBinding.inflate(j());
        String label = n(com.tordarix.tiles.R.string.name_hint_with_label);
        DialogNameInputBinding b = this.binding;
        ((TextInputLayout) b.inputLayout).setHint(label);
        BaseBundle args = getArguments();
        String name = args != null ? args.getString("name") : null;
        // A missing argument or key leaves the field empty.
        if (name == null) name = "";
        DialogNameInputBinding b2 = this.binding;
        a3.g_2.b(b2);
        ((TextInputEditText) b2.editText).setText(name);
        DialogNameInputBinding b3 = this.binding;
        a3.g_2.b(b3);
        ((TextInputEditText) b3.editText).setSelection(name.length());
        MaterialAlertDialogBuilder builder = WallpaperUtils.createAlertDialogBuilder(P());
        builder.setTitle(com.tordarix.tiles.R.string.label_edit_dialog_title);
        DialogNameInputBinding b4 = this.binding;
        a3.g_2.b(b4);
        builder.setView((LinearLayout) b4.root);
        builder.setNegativeButton(com.tordarix.tiles.R.string.cancel, null);
        // A null listener here; H attaches the real handler to the button.
        builder.setPositiveButton(com.tordarix.tiles.R.string.ok, null);
        return builder.create();
    }
}
