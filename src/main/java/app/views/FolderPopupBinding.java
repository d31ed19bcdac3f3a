package app.views;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * View binding of the browser's cast bar (view_cast_bar): close and play/pause buttons, the elapsed time
 * (durationText), the total time (positionText) and the seek bar. controls is the bar itself, as root.
 */
public final class FolderPopupBinding {
    public final LinearLayout root;
    public final LinearLayout controls;
    public final ImageButton closeButton;
    public final ImageButton playPause;
    public final TextView durationText;
    public final TextView positionText;
    public final SeekBar seekBar;

    public FolderPopupBinding(LinearLayout root, LinearLayout controls, ImageButton closeButton, ImageButton playPause,
            TextView durationText, TextView positionText, SeekBar seekBar) {
        this.root = root;
        this.controls = controls;
        this.closeButton = closeButton;
        this.playPause = playPause;
        this.durationText = durationText;
        this.positionText = positionText;
        this.seekBar = seekBar;
    }
}
