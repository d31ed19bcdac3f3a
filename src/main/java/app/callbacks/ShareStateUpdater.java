/*
 * Keeps a ScreenShareController in step with ShareCastService. Mode 0 reads whether the service
 * exists and is connected, and acts only when that differs from wasSharing. A connect installs the
 * enabled listener, the layout listener and the session handler; a disconnect detaches the layout
 * listener, runs the stop callback and cancels the pending update. Other modes post a DispatchTask
 * for the controller to the activity's UI thread.
 */
package app.callbacks;

import com.tordarix.tiles.share.ShareCastService;

import app.tasks.DispatchTask;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Mode 0 syncs the controller with the cast service's connection state; other modes post a
 * controller task to the UI thread.
 */
public final class ShareStateUpdater extends Lambda implements Function0 {
    public final int mode;
    public final ScreenShareController owner;

    public ShareStateUpdater(ScreenShareController owner, int mode) {
        super(0);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                ScreenShareController this_ = this.owner;

                ShareCastService service = ShareState.service;
                boolean connected = service != null && service.isConnected();
                // Calls made while the connection state is unchanged have no effect.
                if (connected != this_.wasSharing) {
                    this_.wasSharing = connected;
                    boolean requested = this_.stopRequested;
                    // stopRequested is cleared on every transition, so a stale request cannot mark
                    // a later unrequested stop as requested.
                    this_.stopRequested = false;

                    if (connected) {
                        ShareState.enabledListener = new ShareCallbacks(this_, 1);
                        this_.attachLayoutListener();
                        // With a handler set, the URL check is scheduled only when the service has
                        // a session to pass to it; without a handler, it is scheduled at once.
                        Function2 handler = this_.sessionListener;
                        if (handler != null) {
                            ShareCastService current = ShareState.service;
                            if (current != null) {
                                ShareSession session = current.session;
                                if (session != null) {
                                    handler.invoke(session, Boolean.TRUE);
                                    this_.scheduleUrlCheck();
                                }
                            }
                        } else {
                            this_.scheduleUrlCheck();
                        }
                    } else {
                        this_.detachLayoutListener();

                        // A stop the user did not ask for shows the hint once.
                        if (!requested) {
                            this_.showHintOnce = true;
                        }

                        Function0 stopCallback = this_.viewStopCallback;
                        if (stopCallback != null) {
                            stopCallback.invoke();
                        }

                        this_.cancelPendingUpdate();
                    }
                }
                return Unit.INSTANCE;
            }

            default: {
                ScreenShareController this_ = this.owner;
                // requireActivity throws if the host fragment is not attached.
                this_.host.requireActivity().runOnUiThread(new DispatchTask(8, this_));

                return Unit.INSTANCE;
            }
        }
    }
}
