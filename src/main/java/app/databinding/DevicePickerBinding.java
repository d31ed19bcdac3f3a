/*
 * Holds the views of the cast device picker as final references given to the constructor. These
 * are the device and source lists, discovery progress, the status card with its indicator,
 * playback buttons, the seek bar and the texts for title, subtitle, status, position and duration.
 * The constructor takes eighteen views for nineteen fields, because the refresh button is stored
 * twice.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** View binding of the cast device picker (dialog_device_picker). */
public final class DevicePickerBinding {
    public final ScrollView root;
    public final MaterialButton btnManual;
    public final MaterialButton btnPause;
    public final MaterialButton btnRefresh;
    public final MaterialButton btnStop;
    public final MaterialCardView cardStatus;
    /**
     * A plain View rather than a widget, so only generic View properties such as background or
     * visibility apply to it.
     */
    public final View statusIndicator;
    public final LinearLayout groupSource;
    public final LinearLayout listDevices;
    public final LinearLayout listSources;
    public final ProgressBar progressDiscover;
    /**
     * The seek bar and the position and duration texts belong together, but this binding does no
     * syncing between them; any link between them comes from code that reads these fields.
     */
    public final SeekBar seekCast;
    public final TextView durationView;
    public final TextView tvEmpty;
    public final TextView positionView;
    public final TextView statusView;
    public final TextView subtitleView;
    public final TextView titleView;
    /** The refresh button as the state observer names it. */
    public final MaterialButton refreshButton;

    /**
     * Each argument is stored in its field without null checks. Several parameters share a type,
     * so passing them out of order compiles but binds the wrong view.
     */
    public DevicePickerBinding(ScrollView root, MaterialButton btnManual, MaterialButton btnPause, MaterialButton btnRefresh,
            MaterialButton btnStop, MaterialCardView cardStatus, View statusIndicator, LinearLayout groupSource,
            LinearLayout listDevices, LinearLayout listSources, ProgressBar progressDiscover, SeekBar seekCast,
            TextView durationView, TextView tvEmpty, TextView positionView, TextView statusView, TextView subtitleView,
            TextView titleView) {
        this.root = root;
        this.btnManual = btnManual;
        this.btnPause = btnPause;
        this.btnRefresh = btnRefresh;
        this.btnStop = btnStop;
        this.cardStatus = cardStatus;
        this.statusIndicator = statusIndicator;
        this.groupSource = groupSource;
        this.listDevices = listDevices;
        this.listSources = listSources;
        this.progressDiscover = progressDiscover;
        this.seekCast = seekCast;
        this.durationView = durationView;
        this.tvEmpty = tvEmpty;
        this.positionView = positionView;
        this.statusView = statusView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        // The same object as btnRefresh, so a change made through either name shows on the one
        // button.
        this.refreshButton = btnRefresh;
    }
}
