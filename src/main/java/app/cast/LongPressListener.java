package app.cast;

import android.view.View;
import tasks.DockKeywordListDialog;

/**
 * Returning true consumes the long press, so no click is delivered after it.
 */
public final class LongPressListener implements View.OnLongClickListener {
    public final Z2.a_2 onLongPress;

    public LongPressListener(DockKeywordListDialog action) {
        this.onLongPress = action;
    }

    @Override
    public final boolean onLongClick(View view) {
        Z2.a_2 action = this.onLongPress;
        a3.g_2.e("$onLongPress", action);
        action.a();
        return true;
    }
}
