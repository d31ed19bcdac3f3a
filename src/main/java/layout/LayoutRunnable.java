package layout;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** Posted on a view: runs the action once the view has been laid out. */
public final class LayoutRunnable implements Runnable {
    public final View view;
    public final Function0 action;

    public LayoutRunnable(View view, Function0 action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void run() {
        action.invoke();
    }
}
