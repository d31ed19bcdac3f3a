/*
 * Handles a tap on a source row by its position. A tap on the row that is already selected does
 * nothing. Otherwise the row becomes selected and the source list is redrawn, and if a cast is
 * currently active, the chosen source starts connecting to the device that cast is using.
 */
package app.cast;

import android.view.View;
import kotlin.collections.CollectionsKt;

public final class SelectionClickListener implements View.OnClickListener {
    public final DevicePickerSheet fragment;
    public final int position;

    public SelectionClickListener(DevicePickerSheet devicePickerSheet, int i) {
        this.fragment = devicePickerSheet;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DevicePickerSheet devicePickerSheet = this.fragment;
        int i = devicePickerSheet.selectedIndex;
        int i2 = this.position;
        // Tapping the selected row again is ignored, so it cannot restart a running cast.
        if (i2 != i) {
            devicePickerSheet.selectedIndex = i2;
            devicePickerSheet.renderSources();
            Object currentState = devicePickerSheet.getViewModel().state.getValue();
            // Only an active cast leads to a reconnect, and any other state just changes the
            // selection.
            ActiveState castState3 = currentState instanceof ActiveState ? (ActiveState) currentState : null;
            if (castState3 != null) {
                // getOrNull gives null for a position past the end of sources, for example
                // position 3 with only 2 sources, and then no connect is made.
                MediaItem mediaSource = (MediaItem) CollectionsKt.getOrNull(devicePickerSheet.sources, i2);
                if (mediaSource != null) {
                    CastManager viewModel = devicePickerSheet.getViewModel();
                    viewModel.startConnect(mediaSource, castState3.device);
                }
            }
        }
    }
}
