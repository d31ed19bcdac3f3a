package app.legal;

import kotlin.jvm.functions.Function0;

import android.view.View;

/**
 * Both variants run callback.invoke() and ignore its result, so the variant passed in does not change
 * behavior.
 */
public final class CallbackClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers runs.
    public final int variant;
    public final Function0 callback;

    public CallbackClickListener(Function0 callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                Function0 action = this.callback;
                action.invoke();
                break;
            default:
                Function0 action2 = this.callback;
                action2.invoke();
                break;
        }
    }
}
