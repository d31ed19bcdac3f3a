package app.tiles.ui;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.cast.DevicePickerSheet;
import app.tiles.sync.TileActions;

/**
 * The add-by-address dialog's positive button (kind 1): looks the typed address up as a renderer;
 * the button stays disabled until the answer, and the dialog closes when a device was found.
 */
public final class TileClickListener implements View.OnClickListener {
    public final EditText input;
    public final DevicePickerSheet sheet;
    public final AlertDialog dialog;
    public final int kind;

    public TileClickListener(EditText input, DevicePickerSheet sheet, AlertDialog dialog, int kind) {
        this.input = input;
        this.sheet = sheet;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        view.setEnabled(false);
        sheet.getViewModel().addManualDevice(text, new TileActions(sheet, 6, new TileActions(view, 7, dialog)));
    }
}
