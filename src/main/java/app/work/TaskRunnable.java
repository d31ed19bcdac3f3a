/*
 * Runs either one task handed to SequentialExecutor or the worker loop that empties the executor's
 * queue one task at a time. The worker claims the executor by setting state 4 under the queue
 * lock. It then runs each polled task outside the lock.
 */
package app.work;

import app.concurrent.SequentialExecutor;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runnable of SequentialExecutor, by kind: 3 wraps one submitted task (target is the Runnable), 4 is
 * the worker that drains the executor's queue (target is the SequentialExecutor). Executor states:
 * 1 idle, 2 queuing, 3 queued, 4 running.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 3) {
            ((Runnable) target).run();
            return;
        }
        SequentialExecutor executor = (SequentialExecutor) target;
        try {
            workOnQueue(executor);
        } catch (Error e) {
            synchronized (executor.queue) {
                executor.state = 1;
            }
            throw e;
        }
    }

    private static void workOnQueue(SequentialExecutor executor) {
        boolean interrupted = false;
        boolean hasSetRunning = false;
        try {
            while (true) {
                Runnable task;
                synchronized (executor.queue) {
                    if (!hasSetRunning) {
                        // Another worker already drains the queue.
                        if (executor.state == 4) {
                            return;
                        }
                        executor.runCount++;
                        executor.state = 4;
                        hasSetRunning = true;
                    }
                    // Polling and the switch to idle share one lock, so finding the queue empty
                    // and marking the executor idle happen together.
                    task = (Runnable) executor.queue.poll();
                    if (task == null) {
                        executor.state = 1;
                        return;
                    }
                }
                // Clears the thread's interrupt flag before each task, so one task's interrupt
                // does not reach the next; the finally block restores the flag.
                interrupted |= Thread.interrupted();
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Logger.getLogger("SequentialExecutor").log(Level.SEVERE, "Exception while executing runnable " + task, e);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
