/*
 * Funnels tasks through one shared runner handed to the delegate, instead of giving the delegate
 * each task. execute always enqueues under the queue lock. It asks the delegate to run the runner
 * only when state shows no worker queued or running.
 */
package app.concurrent;

import app.work.TaskRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class SequentialExecutor implements Executor {
    public final Executor delegate;
    public final ArrayDeque queue = new ArrayDeque();
    public final TaskRunnable runner = new TaskRunnable(4, this);
    public int state = 1;
    public long runCount = 0;

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        runnable.getClass();
        long count;
        TaskRunnable task;
        synchronized (this.queue) {
            int current = this.state;
            // A worker is already queued or running: just enqueue the task.
            if (current == 4 || current == 3) {
                this.queue.add(runnable);
                return;
            }
            count = this.runCount;
            // Only the task that starts a worker is wrapped, so a rejection can remove exactly
            // this wrapper from the queue.
            task = new TaskRunnable(3, runnable);
            this.queue.add(task);
            this.state = 2;
        }
        try {
            this.delegate.execute(this.runner);
        } catch (RuntimeException | Error e) {
            synchronized (this.queue) {
                int current = this.state;
                boolean removed = (current == 1 || current == 2) && this.queue.removeLastOccurrence(task);
                // A RejectedExecutionException is swallowed only if the wrapper was already gone
                // from the queue. Other throwables, and a rejection whose wrapper was just
                // removed, are rethrown.
                if (!(e instanceof RejectedExecutionException) || removed) {
                    throw e;
                }
            }
            return;
        }
        if (this.state != 2) {
            return;
        }
        synchronized (this.queue) {
            // State moves to 3 only if runCount and state are unchanged since this submission.
            if (this.runCount == count && this.state == 2) {
                this.state = 3;
            }
        }
    }

    public SequentialExecutor(Executor executor) {
        executor.getClass();
        this.delegate = executor;
    }
}
