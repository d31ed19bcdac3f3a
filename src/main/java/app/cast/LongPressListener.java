/*
 * Runs a stored Kotlin Function0 on each long click and returns true, which tells Android the long
 * click was consumed.
 */
package app.cast;

import android.view.View;
import kotlin.jvm.functions.Function0;

public final class LongPressListener implements View.OnLongClickListener {
    public final Function0 onLongPress;

    public LongPressListener(Function0 action) {
        this.onLongPress = action;
    }

    @Override
    public final boolean onLongClick(View view) {
        Function0 action = this.onLongPress;
        a3.g_2.e("$onLongPress", action);
        action.invoke();
        return true;
    }
}
