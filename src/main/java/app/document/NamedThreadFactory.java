/*
 * Builds named threads in one of two modes chosen by the constructor. The prefix constructor
 * creates a ThreadGroup with that name and makes non-daemon threads in it, named prefix-1,
 * prefix-2 and so on. The no-argument constructor wraps Executors.defaultThreadFactory and renames
 * each thread it produces.
 */
package app.document;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final Object threadSource;
    public final AtomicInteger counter;
    public final int kind;
    public final String namePrefix;

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                ThreadGroup threadGroup = (ThreadGroup) this.threadSource;
                // The counter starts at 0 and is incremented before use, so the first thread gets
                // 1; because the counter is atomic, concurrent calls get distinct numbers.
                int incrementAndGet = this.counter.incrementAndGet();
                String str = this.namePrefix;
                Thread thread = new Thread(threadGroup, runnable, str + "-" + incrementAndGet);
                // Non-daemon threads keep the JVM running until they finish.
                thread.setDaemon(false);
                return thread;
            default:
                Thread newThread = ((ThreadFactory) this.threadSource).newThread(runnable);
                // Appends the counter's value, then increments it. The counter starts at 1, so
                // threads are named "connectionLostChecker-1", "connectionLostChecker-2" and so on.
                newThread.setName(this.namePrefix + "-" + this.counter.getAndIncrement());
                return newThread;
        }
    }

    public NamedThreadFactory(String str) {
        this.kind = 0;
        this.namePrefix = str;
        this.threadSource = new ThreadGroup(str);
        this.counter = new AtomicInteger(0);
    }

    public NamedThreadFactory() {
        this.kind = 1;
        this.threadSource = Executors.defaultThreadFactory();
        this.counter = new AtomicInteger(1);
        this.namePrefix = "connectionLostChecker";
    }
}
