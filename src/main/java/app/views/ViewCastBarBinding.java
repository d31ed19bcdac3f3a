package app.views;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * View binding of the browser's cast bar (view_cast_bar): close and play/pause buttons, the elapsed time
 * (elapsedText), the total time (totalText) and the seek bar. controls is the bar itself, as root.
 */
public final class ViewCastBarBinding {
    public final LinearLayout root;
    public final LinearLayout controls;
    public final ImageButton closeButton;
    public final ImageButton playPause;
    public final TextView elapsedText;
    public final TextView totalText;
    public final SeekBar seekBar;

    public ViewCastBarBinding(LinearLayout root, LinearLayout controls, ImageButton closeButton, ImageButton playPause,
            TextView elapsedText, TextView totalText, SeekBar seekBar) {
        this.root = root;
        this.controls = controls;
        this.closeButton = closeButton;
        this.playPause = playPause;
        this.elapsedText = elapsedText;
        this.totalText = totalText;
        this.seekBar = seekBar;
    }
}
