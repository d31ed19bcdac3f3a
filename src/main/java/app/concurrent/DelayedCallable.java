/*
 * Adapts a Callable to RunnableScheduledFuture for delay-ordered queues. getDelay and compareTo
 * rank it by the time left until delayMillis. run calls the callable and hands its value or
 * exception to a completer taken from result. The Future methods answer from the future built in
 * the constructor, and isPeriodic is always false.
 */
package app.concurrent;

import app.tasks.DownloadRepository;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class DelayedCallable implements RunnableScheduledFuture {
    public final Callable callable;
    public final long delayMillis;
    public final V.l_2 future;
    public final AtomicReference result = new AtomicReference(null);

    public DelayedCallable(Handler handler, long j, Callable callable) {
        this.delayMillis = j;
        this.callable = callable;
        this.future = A3.m_2.A(new DownloadRepository(this, handler, callable, 2, false));
    }

    @Override
    public final boolean cancel(boolean z) {
        return this.future.cancel(z);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        // A non-Delayed argument throws ClassCastException; a negative result means this one is
        // due sooner.
        Delayed delayed = (Delayed) obj;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        return Long.compare(getDelay(timeUnit), delayed.getDelay(timeUnit));
    }

    @Override // java.util.concurrent.Delayed
    public final long getDelay(TimeUnit timeUnit) {
        // delayMillis acts as an absolute wall-clock time in milliseconds: with delayMillis 10000
        // and a clock of 9400 the delay is 600 ms, and it turns negative once that time has
        // passed.
        return timeUnit.convert(this.delayMillis - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override // java.util.concurrent.Future
    public final Object get() throws InterruptedException, ExecutionException {
        return this.future.N.get();
    }

    @Override
    public final boolean isCancelled() {
        return this.future.isCancelled();
    }

    @Override // java.util.concurrent.RunnableScheduledFuture
    public final boolean isPeriodic() {
        return false;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // getAndSet(null) takes the completer and clears it in one step, so a second or concurrent
        // run finds null and skips the callable; with no completer stored, run does nothing.
        V.i completer = (V.i) this.result.getAndSet(null);
        if (completer != null) {
            try {
                completer.a(this.callable.call());
            } catch (Exception e) {
                completer.b(e);
            }
        }
    }

    @Override
    public final Object get(long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.future.N.get(j, timeUnit);
    }

    @Override
    public final boolean isDone() {
        return this.future.N.isDone();
    }
}
