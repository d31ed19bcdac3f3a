/*
 * Seek bar listener shared by two screens and picked by kind: 0 serves the cast bar's
 * CastBarController, and any other value serves a DevicePickerSheet. A flag on the target (seeking
 * or pendingRefresh) is set when a drag starts and cleared when it ends. The bar's progress is
 * sent to CastManager.seekTo for the pending session only on release. Progress changes during the
 * drag do nothing.
 */
package app.browser.tasks;

import android.widget.SeekBar;

import app.cast.ActiveState;
import app.cast.CastManager;
import app.cast.DevicePickerSheet;
import app.emoji.AvTransportService;
import app.views.ViewCastBarBinding;

public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * kind also fixes the runtime type of target; a mismatch throws ClassCastException when a
     * touch starts or stops.
     */
    public final int kind;
    public final Object target;

    private final void onProgressNoop(SeekBar seekBar, int i, boolean z) {
    }

    private final void onTrackingNoop(SeekBar seekBar, int i, boolean z) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.kind) {
            case 0:
                onProgressNoop(seekBar, i, z);
                return;
            default:
                onProgressNoop(seekBar, i, z);
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            // While seeking is true, the cast state collector stops moving the thumb, so incoming
            // positions do not pull it from under the finger.
            case 0:
                ((CastBarController) this.target).seeking = true;
                return;
            default:
                ((DevicePickerSheet) this.target).pendingRefresh = true;
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        ActiveState activeState;
        switch (this.kind) {
            case 0:
                CastBarController castBarController = (CastBarController) this.target;
                castBarController.seeking = false;
                if (seekBar != null) {
                    int progress = seekBar.getProgress();
                    CastManager castManager = castBarController.castManager;
                    Object value = castManager.stateReader.getValue();
                    if (value instanceof ActiveState) {
                        activeState = (ActiveState) value;
                    } else {
                        activeState = null;
                    }
                    // lastPosition keeps the position from before the seek, or -1 when the current
                    // cast state is not ActiveState.
                    castBarController.lastPosition = activeState != null ? activeState.positionSec : -1;
                    AvTransportService mediaItem = castManager.pendingSession;
                    // With no pending session nothing is sent, but the hide timer below still
                    // restarts.
                    if (mediaItem != null) {
                        castManager.seekTo(mediaItem, progress);
                    }
                    // Removing hideTask before posting it again restarts the 2000 ms countdown
                    // instead of leaving an earlier, sooner hide queued.
                    ViewCastBarBinding castBarBinding = castBarController.binding;
                    ((SeekBar) castBarBinding.seekBar).removeCallbacks(castBarController.hideTask);
                    ((SeekBar) castBarBinding.seekBar).postDelayed(castBarController.hideTask, 2000L);
                    return;
                }
                return;
            default:
                DevicePickerSheet devicePickerSheet = (DevicePickerSheet) this.target;
                // The flag is cleared even when seekBar is null and no seek follows.
                devicePickerSheet.pendingRefresh = false;
                if (seekBar != null) {
                    CastManager viewModel = devicePickerSheet.getViewModel();
                    int progress2 = seekBar.getProgress();
                    AvTransportService mediaItem2 = viewModel.pendingSession;
                    if (mediaItem2 != null) {
                        viewModel.seekTo(mediaItem2, progress2);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public SeekBarChangeListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
