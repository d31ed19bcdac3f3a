package app.legal;

import Z2.a_2;

import android.view.View;

/**
 * Both variants run callback.a() and ignore its result, so the variant passed in does not change
 * behavior.
 */
public final class CallbackClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers runs.
    public final int variant;
    public final a_2 callback;

    public CallbackClickListener(a_2 callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                a_2 action = this.callback;
                action.a();
                break;
            default:
                a_2 action2 = this.callback;
                action2.a();
                break;
        }
    }
}
