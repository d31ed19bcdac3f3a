/*
 * Groups the scanner screen's close button, camera preview and message text into one immutable
 * holder; it does no inflation or lookup itself.
 */
package app.binding;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

/** View binding of the QR scanner layout (fragment_scan). */
public final class PlaylistResult {
    public final ImageButton closeButton;
    public final PreviewView preview;
    public final TextView message;

    public PlaylistResult(ImageButton closeButton, PreviewView preview, TextView message) {
        this.closeButton = closeButton;
        this.preview = preview;
        this.message = message;
    }
}
