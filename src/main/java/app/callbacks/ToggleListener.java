/*
 * Forwards a switch's checked state to ShareState.setEnabled, which only notifies its listener on
 * an actual change; the variant does not alter this.
 */
package app.callbacks;

import android.widget.CompoundButton;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int variant;

    public ToggleListener(int i) {
        this.variant = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.variant) {
            case 0:
                ShareState.setEnabled(z);
                return;
            default:
                ShareState.setEnabled(z);
                return;
        }
    }
}
