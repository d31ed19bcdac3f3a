/*
 * Runnable that calls back into MainActivity by mode: mode 1 passes the activity's current intent
 * to handleViewIntent, and mode 0 and every other value show the privacy consent if needed.
 */
package app.tiles;

import android.content.Intent;

import com.tordarix.tiles.MainActivity;

public final class DelayedActivityAction implements Runnable {
    public final int mode;
    public final MainActivity this$0;

    public DelayedActivityAction(MainActivity mainActivity, int i) {
        this.mode = i;
        this.this$0 = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.this$0;
        switch (this.mode) {
            case 0:
                int i = MainActivity.RESERVED_FLAG;
                a3.g_2.e("this$0", mainActivity);
                mainActivity.showPrivacyConsentIfNeeded();
                return;
            case 1:
                int i2 = MainActivity.RESERVED_FLAG;
                a3.g_2.e("this$0", mainActivity);
                // The intent is read when run executes, not when the runnable was built, so an
                // intent set in between is the one handled.
                Intent intent = mainActivity.getIntent();
                a3.g_2.d("getIntent(...)", intent);
                mainActivity.handleViewIntent(intent);
                return;
            default:
                int i3 = MainActivity.RESERVED_FLAG;
                a3.g_2.e("this$0", mainActivity);
                mainActivity.showPrivacyConsentIfNeeded();
                return;
        }
    }
}
