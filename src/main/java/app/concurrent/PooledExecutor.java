/*
 * Forwards every task to a fixed pool of two threads made by ThreadFactory2(1), so at most two run
 * at once and the rest wait in the pool's queue.
 */
package app.concurrent;

import app.tasks.ThreadFactory2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PooledExecutor implements Executor {
    public static volatile PooledExecutor instance;
    public final ExecutorService pool = Executors.newFixedThreadPool(2, new ThreadFactory2(1));

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.pool.execute(runnable);
    }
}
