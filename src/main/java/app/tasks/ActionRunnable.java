package app.tasks;

import android.app.Dialog;

/** End action of the wallpaper dialog's closing animation (kind 17): dismisses the dialog. */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ((Dialog) this.target).dismiss();
    }
}
