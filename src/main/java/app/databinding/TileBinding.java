package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * View binding of the privacy consent layout (0x7f0b0033): the root, the two buttons and the five
 * texts, in the order of their ids (tv_consent_footer, _heading, _intro, _links, tvTitle).
 */
public final class TileBinding {
    public final LinearLayout root;
    public final MaterialButton acceptButton;
    public final MaterialButton declineButton;
    public final TextView footerText;
    public final TextView headingText;
    public final TextView introText;
    public final TextView linksText;
    public final TextView titleText;

    public TileBinding(LinearLayout root, MaterialButton acceptButton, MaterialButton declineButton, TextView footerText, TextView headingText, TextView introText, TextView linksText, TextView titleText) {
        this.root = root;
        this.acceptButton = acceptButton;
        this.declineButton = declineButton;
        this.footerText = footerText;
        this.headingText = headingText;
        this.introText = introText;
        this.linksText = linksText;
        this.titleText = titleText;
    }
}
