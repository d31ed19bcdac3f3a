/*
 * Holds the views of the about screen as final references, set once by the constructor. It finds
 * no views itself, so the caller must pass each one already located. The five row fields are
 * RowBinding instances, each giving that row's icon, title, subtitle, chevron and divider.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

/** View binding of the about screen (fragment_about). */
public final class AboutBinding {
    public final LinearLayout root;
    public final MaterialCardView cardFirst;
    public final MaterialCardView cardSecond;
    public final RowBinding rowContact;
    public final RowBinding rowLicenses;
    public final RowBinding rowPrivacy;
    public final RowBinding rowRevoke;
    public final RowBinding rowTerms;
    public final MaterialToolbar toolbar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView bodyText;
    public final TextView footerText;
    public final TextView versionText;

    /**
     * Arguments are stored in the order given, without null checks. Swapping two of the same type,
     * such as two of the five RowBindings or the five TextViews, still compiles but wires the
     * wrong view.
     */
    public AboutBinding(LinearLayout root, MaterialCardView cardFirst, MaterialCardView cardSecond, RowBinding rowContact,
            RowBinding rowLicenses, RowBinding rowPrivacy, RowBinding rowRevoke, RowBinding rowTerms,
            MaterialToolbar toolbar, TextView titleText, TextView subtitleText, TextView bodyText, TextView footerText,
            TextView versionText) {
        this.root = root;
        this.cardFirst = cardFirst;
        this.cardSecond = cardSecond;
        this.rowContact = rowContact;
        this.rowLicenses = rowLicenses;
        this.rowPrivacy = rowPrivacy;
        this.rowRevoke = rowRevoke;
        this.rowTerms = rowTerms;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.footerText = footerText;
        this.versionText = versionText;
    }
}
