/*
 * Creates daemon threads named share-viewers, so these threads never keep the process alive on
 * their own.
 */
package app.callbacks;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "share-viewers");
        thread.setDaemon(true);
        return thread;
    }
}
