/*
 * Finishes setting up the input dialog once it is showing. It themes the inflated content and
 * replaces the positive button's click handler, which only becomes reachable after show(). Because
 * the handler is replaced, a tap on that button no longer dismisses the dialog unless the new
 * handler does so itself.
 */
package app.cast;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.document.ThemeColorizer;
import app.tiles.ui.TileClickListener;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText input;
    public final DevicePickerSheet fragment;
    public final View view;

    public DialogShowListener(View view, AlertDialog dialog, EditText editText, DevicePickerSheet devicePickerSheet) {
        this.view = view;
        this.dialog = dialog;
        this.input = editText;
        this.fragment = devicePickerSheet;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.dialog;
        DevicePickerSheet devicePickerSheet = this.fragment;
        View view = this.view;
        // Theming is applied to the inflated content view, not to the dialog's window.
        ThemeColorizer.applyCurrentTheme(view);
        // This runs at show time because getButton has no button to return before the dialog is
        // shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
            new TileClickListener(input, devicePickerSheet, dialog, 1));
    }
}
