package app.tiles.ui;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

/**
 * Hold timer of the drag callbacks: a drag start posts {@code pendingTask} (an
 * app.tasks.EventSerializer of kind 13) after {@code delayMillis}; when it fires, {@code onFire}
 * runs and {@code running} keeps its result. Moving the finger calls {@code onCancel}.
 */
public final class AnimationRunner {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Function0 onFire;
    public final Function0 onCancel;
    public final long delayMillis = 400L;
    public Runnable pendingTask;
    public boolean running;

    public AnimationRunner(Function0 onFire, Function0 onCancel) {
        this.onFire = onFire;
        this.onCancel = onCancel;
    }
}
