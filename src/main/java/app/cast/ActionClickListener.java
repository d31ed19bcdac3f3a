/*
 * Routes the device picker's button taps, with one listener class serving several buttons through
 * an action code fixed at construction. Three cases call straight into the sheet's view model. The
 * input case builds a themed dialog, and its positive button gets its real handler from
 * DialogShowListener only after the dialog is shown.
 */
package app.cast;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.document.WallpaperUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    /**
     * The sheet that supplies the view model, the layout inflater and the context for every case;
     * it is fixed for the listener's lifetime.
     */
    public final DevicePickerSheet fragment;

    public ActionClickListener(DevicePickerSheet devicePickerSheet, int i) {
        this.action = i;
        this.fragment = devicePickerSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 scans for devices again, 1 opens the input dialog, 2 pauses or resumes, and any other
        // value stops the cast (ResetCoroutine on the view model's scope).
        switch (this.action) {
            case 0:
                DevicePickerSheet devicePickerSheet = this.fragment;
                devicePickerSheet.getViewModel().refresh();
                return;
            case 1:
                DevicePickerSheet devicePickerSheet2 = this.fragment;
                // The layout is inflated with a null parent, so it is attached only when the
                // dialog takes it as its content view.
                View inflate =
                        devicePickerSheet2.getLayoutInflater().inflate(2131427376, null);
                EditText editText = (EditText) inflate.findViewById(2131230979);
                MaterialAlertDialogBuilder builder =
                        WallpaperUtils.createAlertDialogBuilder(devicePickerSheet2.requireContext());
                builder.setTitle(2131820651);
                builder.setView(inflate);
                builder.setNegativeButton(2131820589, null);
                // The null listener is only a placeholder. DialogShowListener later replaces the
                // button's click handler, so a tap no longer dismisses the dialog on its own.
                builder.setPositiveButton(2131820587, null);
                AlertDialog dialog = builder.create();
                // The show listener has to be set before show(), because it runs once the dialog
                // is showing, which is when getButton can return the buttons.
                dialog.setOnShowListener(
                        new DialogShowListener(inflate, dialog, editText, devicePickerSheet2));
                dialog.show();
                return;
            case 2:
                DevicePickerSheet devicePickerSheet3 = this.fragment;
                devicePickerSheet3.getViewModel().togglePause();
                return;
            default:
                DevicePickerSheet devicePickerSheet4 = this.fragment;
                CastManager viewModel = devicePickerSheet4.getViewModel();
                viewModel.reset();
                return;
        }
    }
}
