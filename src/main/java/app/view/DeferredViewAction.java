/*
 * Runs one of three deferred actions, chosen by mode, against a target object that is cast to the
 * type that mode expects; as a Runnable it can be posted and run later on a view or handler. Mode
 * 0 asks for the on-screen keyboard for a view. Mode 1 stores a pending flag on a
 * MoveTargetCallback and may notify it. Any other mode switches a ControlActivation between active
 * and inactive. The meaning of the flag field depends on the mode.
 */
package app.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import viewcompat.ViewInsetsHelper;

import viewcompat.ViewTagStore;

import viewcompat.WindowInsetsHelper;


import net.ControlSession;

import net.ControlTask;

import net.MoveTargetCallback;

import control.ControlActivation;

import async.Completer;

import tasks.ControlInactiveException;
import androidx.core.content.ContextCompat;

public final class DeferredViewAction implements Runnable {
    /**
     * Selects the branch in run: 0, 1, or any other value for the default branch. The target must
     * match the type that branch casts to, or run throws ClassCastException.
     */
    public final int mode;
    public final Object target;
    public final boolean flag;

    /**
     * Keyboard action with mode 0 and flag false, so run skips the insets-helper attempt and goes
     * straight to the input method manager.
     */
    public DeferredViewAction(View view) {
        this.mode = 0;
        this.target = view;
        this.flag = false;
    }

    /**
     * Nothing here ties mode to target type: mode 1 needs a MoveTargetCallback, and mode 2 or any
     * value other than 0 and 1 needs a ControlActivation.
     */
    public DeferredViewAction(Object obj, boolean z, int i) {
        this.mode = i;
        this.target = obj;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WindowInsetsHelper windowInsetsHelper = null;
        switch (this.mode) {
            case 0:
                boolean z = this.flag;
                View view = (View) this.target;
                // When flag is set, it first tries to show through an insets helper. The
                // soft-keyboard request below runs only when no helper could be obtained.
                if (z) {
                    WeakHashMap weakHashMap = ViewTagStore.tags;
                    if (Build.VERSION.SDK_INT >= 30) {
                        windowInsetsHelper = ViewInsetsHelper.getInsetsHelper(view);
                    } else {
                        // Walk the context chain up to the hosting activity's window.
                        for (Context context = view.getContext(); context instanceof ContextWrapper;
                                context = ((ContextWrapper) context).getBaseContext()) {
                            if (context instanceof Activity) {
                                Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    windowInsetsHelper = new WindowInsetsHelper(window, view);
                                }
                                break;
                            }
                        }
                    }
                    if (windowInsetsHelper != null) {
                        windowInsetsHelper.controller.show(8);
                        return;
                    }
                }
                // Reached when flag is false or when no helper was obtained. On API 30 and above
                // that means getInsetsHelper returned null; below 30 it means no Activity was in
                // the context chain or its window was null.
                Object systemService = ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
                ((InputMethodManager) systemService).showSoftInput(view, 1);
                return;
            case 1:
                MoveTargetCallback moveTargetCallback = (MoveTargetCallback) this.target;
                // The flag is stored on every run. The callback is notified only when the stored
                // value is true and state equals 2, so storing false never notifies.
                moveTargetCallback.pending = this.flag;
                if (moveTargetCallback.pending && moveTargetCallback.state == 2) {
                    moveTargetCallback.notifyChanged(false);
                    return;
                }
                return;
            default:
                ControlActivation controlActivation = (ControlActivation) this.target;
                // Acts only when the stored state actually changes, so posting the same value
                // twice does nothing the second time.
                if (controlActivation.active != this.flag) {
                    controlActivation.active = this.flag;
                    if (this.flag) {
                        // A request left pending while inactive is sent now: a new ControlTask
                        // goes to the session's executor, and pending is cleared so the request is
                        // not sent again.
                        if (controlActivation.pending) {
                            ControlSession controlSession = (ControlSession) controlActivation.session;
                            // getClass only throws NullPointerException when the session is null,
                            // before any task is built.
                            controlSession.getClass();
                            ControlTask controlTask = new ControlTask(controlSession, 0);
                            Executor executor = controlSession.executor;
                            executor.execute(controlTask);
                            controlActivation.pending = false;
                            return;
                        }
                        return;
                    }
                    // Becoming inactive fails any outstanding completer with
                    // ControlInactiveException and drops the reference, so the completer is failed
                    // once and no longer held.
                    Completer completer = (Completer) controlActivation.completer;
                    if (completer != null) {
                        completer.completeExceptionally(new ControlInactiveException("The camera control has became inactive."));
                        controlActivation.completer = null;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
