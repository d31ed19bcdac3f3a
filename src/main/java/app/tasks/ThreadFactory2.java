/*
 * Names each thread it makes from its own counter, so every instance starts again at io_0.
 * Priority and daemon flag are left as the new Thread inherits them.
 */
package app.tasks;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Thread factory of PooledExecutor's I/O pool (kind 1): threads named io_0, io_1, ... */
public final class ThreadFactory2 implements ThreadFactory {
    public final int kind;
    /**
     * getAndIncrement is atomic, so threads made at the same time never get the same number.
     */
    private final AtomicInteger threadId = new AtomicInteger(0);

    public ThreadFactory2(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName(String.format(Locale.US, "io_%d", threadId.getAndIncrement()));
        return thread;
    }
}
