/*
 * Executes tasks in one of two ways picked by the constructor. Kind 0 uses a single-thread
 * executor built with SerialThreadFactory, so tasks run one at a time in submission order. Kind 1
 * posts them to a Handler, so they run on that handler's looper thread.
 */
package app.concurrent;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public final class SerialOrHandlerExecutor implements Executor {
    public final int kind;
    public static volatile SerialOrHandlerExecutor instance;
    public final Object target;

    public SerialOrHandlerExecutor() {
        this.kind = 0;
        this.target = Executors.newSingleThreadExecutor(new SerialThreadFactory());
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                ((ExecutorService) this.target).execute(runnable);
                return;
            default:
                runnable.getClass();
                Handler handler = (Handler) this.target;
                // post returns false when the handler's looper is quitting, which is turned into a
                // RejectedExecutionException.
                if (handler.post(runnable)) {
                    return;
                }
                throw new RejectedExecutionException(handler + " is shutting down");
        }
    }

    public SerialOrHandlerExecutor(Handler handler) {
        this.kind = 1;
        this.target = handler;
    }
}
