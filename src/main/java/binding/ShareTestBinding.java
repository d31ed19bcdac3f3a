/*
 * Holds the views of the share test screen, each handed to the constructor and never reassigned.
 * These are the root LinearLayout, three MaterialButtons, a text input, a hint TextView, a status
 * TextView and a WebView.
 */
package binding;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** View binding of the share test activity (activity_share_test). */
public final class ShareTestBinding {
    public final LinearLayout root;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final MaterialButton toggleButton;
    public final EditText input;
    public final TextView hintView;
    public final TextView statusView;
    public final WebView webView;

    /**
     * Takes every view ready-made; nothing here inflates a layout or checks for nulls.
     */
    public ShareTestBinding(LinearLayout root, MaterialButton primaryButton, MaterialButton secondaryButton,
            MaterialButton toggleButton, EditText input, TextView hintView, TextView statusView, WebView webView) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.toggleButton = toggleButton;
        this.input = input;
        this.hintView = hintView;
        this.statusView = statusView;
        this.webView = webView;
    }
}
