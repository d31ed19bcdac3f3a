package app.concurrent;

import java.util.concurrent.Executor;

public final class DirectThreadExecutor implements Executor {
    public final int kind;
    public static volatile DirectThreadExecutor instance;

    public DirectThreadExecutor(int i) {
        this.kind = i;
    }

    // Kind 0 runs the task inline, any other kind on a new thread.
    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                // Runs on the caller's thread, so anything the task throws reaches the caller.
                runnable.run();
                return;
            default:
                // A new thread for every task, with no limit and no reuse.
                new Thread(runnable).start();
                return;
        }
    }
}
