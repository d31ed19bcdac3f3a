/*
 * Turns emitted values into updates of the device picker sheet's views, and the kind given at
 * construction decides which value type an instance expects. Kind 0 passes a device list to the
 * sheet's renderer. Kind 1 drives the scanning spinner, the refresh button and the empty state.
 * Any other kind redraws the status card for a cast state. That branch stores each new state on
 * the sheet and compares it with the one before it, so the "now playing" toast appears only when a
 * cast first becomes active. Every emit finishes without suspending and returns Unit.
 */
package app.cast;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import app.common.AppUtils;
import app.databinding.DevicePickerBinding;
import app.document.WallpaperPrefs;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import androidx.core.content.ContextCompat;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class CastStateObserver implements FlowCollector {
    /**
     * Chooses the branch in emit. Each branch casts the value to its own expected type, so a
     * mismatched kind fails with a ClassCastException.
     */
    public final int kind;
    public final DevicePickerSheet fragment;

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (kind) {
            case 0:
                List devices = (List) obj;
                DevicePickerSheet.renderDevices(this.fragment, devices);
                return Unit.INSTANCE;
            case 1:
                boolean isScanning = ((Boolean) obj).booleanValue();
                DevicePickerSheet devicePickerSheet = this.fragment;
                DevicePickerBinding progressBinding = devicePickerSheet.binding;
                View progressDiscover = progressBinding.progressDiscover;
                // 0 and 8 are View.VISIBLE and View.GONE, so the spinner takes no space while no
                // scan is running.
                progressDiscover.setVisibility(isScanning ? 0 : 8);
                DevicePickerBinding refreshBinding = devicePickerSheet.binding;
                refreshBinding.refreshButton.setEnabled(!isScanning);
                // The empty-state check also needs the current list, which this branch does not
                // receive, so it reads the list from the view model's progress flow.
                List deviceList = (List) devicePickerSheet.getViewModel().progress.getValue();
                devicePickerSheet.updateEmptyState(deviceList.isEmpty(), isScanning);
                return Unit.INSTANCE;
            default:
                DeviceState castState = (DeviceState) obj;
                DevicePickerSheet devicePickerSheet3 = this.fragment;
                // The previous state is kept before it is overwritten, so the active branch can
                // tell a new cast from an update.
                DeviceState state2 = devicePickerSheet3.state;
                devicePickerSheet3.state = castState;
                DevicePickerBinding cardBinding = devicePickerSheet3.binding;
                View cardStatus = cardBinding.cardStatus;
                boolean isIdle = castState instanceof IdleState;
                // i holds View.GONE for the case where the seek bar is hidden further down.
                int i = 8;
                if (isIdle) {
                    cardStatus.setVisibility(8);
                } else {
                    boolean isConnecting = castState instanceof ConnectingState;
                    // The default tint, used for the connecting state and for an active cast that
                    // is not paused.
                    int color = 2131034150;
                    if (isConnecting) {
                        cardStatus.setVisibility(0);
                        // While connecting, the card shows the default tint, the device name, a
                        // fixed status text and the item title. The seek bar, the times and pause
                        // are hidden, and only stop stays visible.
                        devicePickerSheet3.applyTint(2131034150);
                        DevicePickerBinding titleBinding = devicePickerSheet3.binding;
                        ConnectingState connecting = (ConnectingState) castState;
                        String title = connecting.device.getDisplayName();
                        titleBinding.titleView.setText(title);
                        DevicePickerBinding statusBinding = devicePickerSheet3.binding;
                        statusBinding.statusView.setText(2131820679);
                        DevicePickerBinding statusColorBinding = devicePickerSheet3.binding;
                        TextView statusView = statusColorBinding.statusView;
                        int resolved = ContextCompat.getColor(devicePickerSheet3.requireContext(), 2131034150);
                        statusView.setTextColor(resolved);
                        DevicePickerBinding subtitleBinding = devicePickerSheet3.binding;
                        subtitleBinding.subtitleView.setText(connecting.title);
                        DevicePickerBinding seekBinding = devicePickerSheet3.binding;
                        View seekCast = seekBinding.seekCast;
                        seekCast.setVisibility(8);
                        DevicePickerBinding positionBinding = devicePickerSheet3.binding;
                        positionBinding.positionView.setText("");
                        DevicePickerBinding durationBinding = devicePickerSheet3.binding;
                        durationBinding.durationView.setText("");
                        DevicePickerBinding pauseBinding = devicePickerSheet3.binding;
                        View btnPause = pauseBinding.btnPause;
                        btnPause.setVisibility(8);
                        DevicePickerBinding stopBinding = devicePickerSheet3.binding;
                        View btnStop = stopBinding.btnStop;
                        btnStop.setVisibility(0);
                    } else {
                        boolean isActive = castState instanceof ActiveState;
                        // i2 stays 1 only for a positive duration, and it gates the seek bar
                        // update below.
                        int i2 = 1;
                        if (isActive) {
                            cardStatus.setVisibility(0);
                            ActiveState active = (ActiveState) castState;
                            // Paused and playing casts take different tints, and the same pair of
                            // colors is chosen again for the status text.
                            devicePickerSheet3.applyTint(active.isPaused() ? 2131034912 : 2131034150);
                            DevicePickerBinding titleBinding = devicePickerSheet3.binding;
                            ActiveState active2 = active;
                            DlnaDevice device = active2.device;
                            String title2 = device.getDisplayName();
                            titleBinding.titleView.setText(title2);
                            DevicePickerBinding statusBinding = devicePickerSheet3.binding;
                            String transportState = active2.transport;
                            // The pause flag is checked first, then the transport string is
                            // checked against PLAYING, TRANSITIONING, STOPPED and UNKNOWN in that
                            // order. Any transport not listed gets the same text as UNKNOWN.
                            int res = active2.isPaused() ? 2131820680 : (a3.g_2.a(transportState, "PLAYING") ? 2131820681 : (a3.g_2.a(transportState, "TRANSITIONING") ? 2131820683 : (a3.g_2.a(transportState, "STOPPED") ? 2131820682 : (a3.g_2.a(transportState, "UNKNOWN") ? 2131820684 : 2131820684))));
                            statusBinding.statusView.setText(res);
                            DevicePickerBinding statusColorBinding = devicePickerSheet3.binding;
                            TextView statusView2 = statusColorBinding.statusView;
                            int resolved2 = ContextCompat.getColor(devicePickerSheet3.requireContext(), active.isPaused() ? 2131034912 : color);
                            statusView2.setTextColor(resolved2);
                            DevicePickerBinding subtitleBinding = devicePickerSheet3.binding;
                            subtitleBinding.subtitleView.setText(active2.title);
                            DevicePickerBinding seekBinding = devicePickerSheet3.binding;
                            View seekCast2 = seekBinding.seekCast;
                            int duration = active2.durationSec;
                            // A duration of 0 or less hides the seek bar. For example, durationSec
                            // 0 gives GONE and 95 gives VISIBLE.
                            seekCast2.setVisibility(duration > 0 ? 0 : i);
                            if (!(duration > 0)) {
                                i2 = 0;
                            }
                            int positionSec = active2.positionSec;
                            // The bar's max and progress are left as they are while the sheet's
                            // pendingRefresh flag is set, so incoming positions do not overwrite
                            // them during that time.
                            if (i2 != 0 && !devicePickerSheet3.pendingRefresh) {
                                DevicePickerBinding seekMaxBinding = devicePickerSheet3.binding;
                                seekMaxBinding.seekCast.setMax(duration);
                                DevicePickerBinding seekProgressBinding = devicePickerSheet3.binding;
                                // The position is clamped to the bar's range. With a duration of
                                // 120, a reported 130 sets progress to 120 and a reported -5 sets
                                // it to 0.
                                int posClamp = RangesKt.coerceIn(positionSec, 0, duration);
                                seekProgressBinding.seekCast.setProgress(posClamp);
                            }
                            DevicePickerBinding positionBinding = devicePickerSheet3.binding;
                            String posStr = DevicePickerSheet.formatTime(positionSec);
                            positionBinding.positionView.setText(posStr);
                            DevicePickerBinding durationBinding = devicePickerSheet3.binding;
                            // When the duration is unknown, the total shows a fixed string instead
                            // of a formatted time.
                            String durStr = duration > 0 ? DevicePickerSheet.formatTime(duration) : devicePickerSheet3.getString(2131820645);
                            durationBinding.durationView.setText(durStr);
                            DevicePickerBinding pauseBinding = devicePickerSheet3.binding;
                            View btnPause2 = pauseBinding.btnPause;
                            btnPause2.setVisibility(0);
                            DevicePickerBinding pauseTextBinding = devicePickerSheet3.binding;
                            // The button's text and icon each switch between two resources
                            // according to the pause flag.
                            int pauseText = active2.isPaused() ? 2131820670 : 2131820657;
                            pauseTextBinding.btnPause.setText(pauseText);
                            DevicePickerBinding pauseIconBinding = devicePickerSheet3.binding;
                            int pauseIcon = active2.isPaused() ? 2131165409 : 2131165408;
                            pauseIconBinding.btnPause.setIconResource(pauseIcon);
                            DevicePickerBinding stopBinding = devicePickerSheet3.binding;
                            View btnStop2 = stopBinding.btnStop;
                            btnStop2.setVisibility(0);
                            // The toast fires only when the previous state was not active, and
                            // that includes a null previous state. Updates from one active state
                            // to the next do not repeat it.
                            if (!(state2 instanceof ActiveState)) {
                                String playingText = devicePickerSheet3.getString(2131820678, device.getDisplayName());
                                Toast.makeText(devicePickerSheet3.requireContext(), playingText, 0).show();
                            }
                        } else if (castState instanceof FailedState) {
                            cardStatus.setVisibility(0);
                            // A failed cast gets the error tint, and its title is the device name
                            // when the state has a device, otherwise blank.
                            devicePickerSheet3.applyTint(2131034171);
                            DevicePickerBinding titleBinding = devicePickerSheet3.binding;
                            FailedState failed = (FailedState) castState;
                            DlnaDevice failedDevice = failed.getDevice();
                            String name = failedDevice != null ? failedDevice.getDisplayName() : null;
                            titleBinding.titleView.setText(name == null ? "" : name);
                            DevicePickerBinding statusBinding = devicePickerSheet3.binding;
                            FailedState failed2 = (FailedState) castState;
                            String detail = failed2.detail;
                            detail = detail == null ? "" : detail;
                            // The detail is shown only when it starts with "http", in any case;
                            // otherwise the status line is blank.
                            statusBinding.statusView.setText(StringsKt.startsWith(detail, "http", true) ? detail : "");
                            DevicePickerBinding subtitleBinding = devicePickerSheet3.binding;
                            // The subtitle shows text looked up from the failure reason, in the
                            // error color. The secondary-color reset at the end skips failed
                            // states, so this color is kept.
                            int reasonText = AppUtils.getReasonResId(failed2.reason);
                            subtitleBinding.subtitleView.setText(reasonText);
                            DevicePickerBinding subtitleColorBinding = devicePickerSheet3.binding;
                            TextView subtitleView = subtitleColorBinding.subtitleView;
                            int resolved3 = ContextCompat.getColor(devicePickerSheet3.requireContext(), 2131034171);
                            subtitleView.setTextColor(resolved3);
                            DevicePickerBinding seekBinding = devicePickerSheet3.binding;
                            View seekCast3 = seekBinding.seekCast;
                            seekCast3.setVisibility(8);
                            DevicePickerBinding positionBinding = devicePickerSheet3.binding;
                            positionBinding.positionView.setText("");
                            DevicePickerBinding durationBinding = devicePickerSheet3.binding;
                            durationBinding.durationView.setText("");
                            DevicePickerBinding pauseBinding = devicePickerSheet3.binding;
                            View btnPause3 = pauseBinding.btnPause;
                            btnPause3.setVisibility(8);
                            DevicePickerBinding stopBinding = devicePickerSheet3.binding;
                            View btnStop3 = stopBinding.btnStop;
                            // Both pause and stop are hidden, so a failed card offers no controls
                            // of its own.
                            btnStop3.setVisibility(8);
                        }
                    }
                }
                // Every state except a failed one resets the subtitle to the theme's secondary
                // color, which undoes any error color left by an earlier failed state. Idle gets
                // the reset too, even though its card is hidden.
                if (!(castState instanceof FailedState)) {
                    DevicePickerBinding secondaryBinding = devicePickerSheet3.binding;
                    Context ctx = devicePickerSheet3.requireContext();
                    // The secondary color depends on the dark-theme check. The light choice is the
                    // same resource used as the paused tint.
                    int colorRes = WallpaperPrefs.isDarkTheme(ctx) ? 2131034910 : 2131034912;
                    int secondaryColor = ctx.getColor(colorRes);
                    secondaryBinding.subtitleView.setTextColor(secondaryColor);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * kind and fragment are final, so what an instance does with its values never changes after
     * construction.
     */
    public CastStateObserver(DevicePickerSheet devicePickerSheet, int i) {
        this.kind = i;
        this.fragment = devicePickerSheet;
    }
}
