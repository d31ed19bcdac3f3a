package app.tasks;

import app.tiles.ui.AnimationRunner;

import kotlin.jvm.functions.Function0;

/**
 * Runnables of the drag callbacks, by kind: 13 = the hold timer fired (the runner's onFire runs
 * and its result is kept in running); 16 = run a deferred Function0 (ItemMoveLambda).
 */
public final class EventSerializer implements Runnable {
    public final int kind;
    public final Object target;

    public EventSerializer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 13: {
                AnimationRunner runner = (AnimationRunner) this.target;
                runner.pendingTask = null;
                runner.running = ((Boolean) runner.onFire.invoke()).booleanValue();
                return;
            }
            default:
                ((Function0) this.target).invoke();
        }
    }
}
