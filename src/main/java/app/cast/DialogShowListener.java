package app.cast;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import app.document.ThemeColorizer;
import app.tiles.ui.TileClickListener;

/**
 * Completes the input dialog's setup each time it is shown, using the inflated view, the input
 * field and the sheet.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final h.f_2 dialog;
    public final EditText input;
    public final DevicePickerSheet fragment;
    public final View view;

    public DialogShowListener(View view, h.f_2 dialog, EditText editText, DevicePickerSheet devicePickerSheet) {
        this.view = view;
        this.dialog = dialog;
        this.input = editText;
        this.fragment = devicePickerSheet;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        h.f_2 dialog = this.dialog;
        DevicePickerSheet devicePickerSheet = this.fragment;
        View view = this.view;
        ThemeColorizer.applyCurrentTheme(view);
        // Attached here rather than at build time, so the handler sees the shown dialog together
        // with the input field and the sheet.
        dialog.R.k.setOnClickListener(
            new TileClickListener(input, devicePickerSheet, dialog, 1));
    }
}
