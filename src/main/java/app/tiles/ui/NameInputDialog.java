/*
 * Builds an alert dialog titled with the name_hint string, holding one name field prefilled from
 * the "name" argument with the caret at the end. X creates the binding and the dialog, H themes
 * the root view and attaches the OK handler, and A clears the binding. The OK button is built with
 * a null listener; H then overrides the button's click listener with ActionClickListener kind 4,
 * so a click on OK does not close the dialog by itself.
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
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Dialog fragment that prompts the user for a name.
 */
public final class NameInputDialog extends h.A_2 {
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
        ThemeColorizer.applyCurrentTheme(root);
        Dialog dialog = getDialog();
        // Any dialog that is not an AlertDialog is left without the OK listener.
        AlertDialog appDialog = dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
        if (appDialog != null) {
            View positiveButton = appDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positiveButton != null) {
                // Kind 4 sets this dialog apart from LabeledNameDialog, which passes kind 5.
                positiveButton.setOnClickListener(new ActionClickListener(4, this));
            }
        }
    }

    @Override
    public Dialog X(Bundle bundle) {
        this.binding = DialogNameInputBinding.inflate(j());
        BaseBundle args = getArguments();
        String name = args != null ? args.getString("name") : null;
        // A missing argument or key leaves the field empty.
        if (name == null) name = "";
        DialogNameInputBinding b = this.binding;
        a3.g_2.b(b);
        ((TextInputEditText) b.editText).setText(name);
        DialogNameInputBinding b2 = this.binding;
        a3.g_2.b(b2);
        ((TextInputEditText) b2.editText).setSelection(name.length());
        MaterialAlertDialogBuilder builder = WallpaperUtils.createAlertDialogBuilder(P());
        builder.setTitle(com.tordarix.tiles.R.string.name_hint);
        DialogNameInputBinding b3 = this.binding;
        a3.g_2.b(b3);
        builder.setView((LinearLayout) b3.root);
        builder.setNegativeButton(com.tordarix.tiles.R.string.cancel, null);
        // A null listener here; H installs the real one on the button.
        builder.setPositiveButton(com.tordarix.tiles.R.string.ok, null);
        return builder.create();
    }
}
