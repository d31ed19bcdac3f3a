/*
 * Creates each worker thread named serial_executor. Its daemon status and priority are inherited
 * from the creating thread.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;

/** Thread factory of SerialOrHandlerExecutor's single worker thread. */
public final class SerialThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName("serial_executor");
        return thread;
    }
}
