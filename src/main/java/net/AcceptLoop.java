package net;

import android.content.Intent;

import com.tordarix.tiles.MainActivity;

/**
 * Posted by MainActivity.onNewIntent: kind 3 hands the new intent to handleViewIntent, as
 * DelayedActivityAction mode 1 does for the launch intent.
 */
public final class AcceptLoop implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final Intent intent;

    public AcceptLoop(MainActivity activity, int kind, Intent intent) {
        this.kind = kind;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
            default:
                this.activity.handleViewIntent(this.intent);
                return;
        }
    }
}
