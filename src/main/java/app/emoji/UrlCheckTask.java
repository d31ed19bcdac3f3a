/*
 * Wraps one call to the ScreenShareController so it can be posted as a Runnable. The view, session
 * and variant are stored as public fields, but run reads only owner.
 */
package app.emoji;

import android.webkit.WebView;

import app.callbacks.ScreenShareController;
import app.callbacks.ShareSession;

/**
 * Posted on the shared WebView (variant 2): runs the controller's next page-URL check.
 */
public final class UrlCheckTask implements Runnable {
    public final ScreenShareController owner;
    public final WebView view;
    public final ShareSession session;
    public final int variant;

    public UrlCheckTask(ScreenShareController owner, WebView view, ShareSession session, int variant) {
        this.owner = owner;
        this.view = view;
        this.session = session;
        this.variant = variant;
    }

    @Override
    public void run() {
        owner.scheduleUrlCheck();
    }
}
