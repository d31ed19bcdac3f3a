/*
 * Combines a list of ListenableFutures into one future yielding a List, exposed through delegate
 * from CompatUtils.createFuture. The constructor gives results one slot per input and attaches a
 * Discovery listener per input, passing its index, on the given executor; remainingCount starts at
 * the input count. get, cancel, isDone and addListener forward to delegate, with get first waiting
 * on inputs and cancel first cancelling them. mustFail decides whether a failed input cuts that
 * wait short.
 */
package app.futures;

import app.adapter.Completer;
import app.callbacks.CallbackRunnable;
import app.concurrent.DbUtil;
import app.concurrent.DirectThreadExecutor;
import app.listenable.ListenableFuture;
import app.tasks.ListFutureCallable;
import app.util.CompatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public final class ListAggregateFuture implements ListenableFuture {
    public final ListenableFuture delegate;
    public List futures;
    public final boolean mustFail;
    public ArrayList results;
    public final AtomicInteger remainingCount;
    public Completer setter;

    public ListAggregateFuture(ArrayList arrayList, boolean mustFail, DirectThreadExecutor directExecutor) {
        this.futures = arrayList;
        this.results = new ArrayList(arrayList.size());
        this.mustFail = mustFail;
        this.remainingCount = new AtomicInteger(this.futures.size());
        this.delegate = CompatUtils.createFuture(new ListFutureCallable(12, this));
        this.delegate.addListener(new CallbackRunnable(6, this), DbUtil.directExecutor());
        // With no inputs no listener would fire, so completion happens here with an empty list;
        // nothing in this constructor assigns setter.
        if (this.futures.isEmpty()) {
            this.setter.set(new ArrayList(this.results));
            return;
        }
        // The slots exist before listeners are attached, since a listener on an already finished
        // input can run at once.
        int size = this.futures.size();
        for (int i = 0; i < size; i++) {
            this.results.add(null);
        }
        List futures = this.futures;
        for (int i2 = 0; i2 < futures.size(); i2++) {
            ListenableFuture listenableFuture = (ListenableFuture) futures.get(i2);
            listenableFuture.addListener(new Discovery(this, i2, listenableFuture), directExecutor);
        }
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        this.delegate.addListener(listener, executor);
    }

    @Override
    public final List get() throws InterruptedException, ExecutionException {
        List futures = this.futures;
        ListenableFuture delegate = this.delegate;
        // Waits on each input in turn before reading delegate, skipping this when futures is null
        // or delegate is done. Errors and interruption propagate; other failures are swallowed,
        // and the failed input is then done, ending the inner loop.
        if (futures != null && !delegate.isDone()) {
            Iterator it = futures.iterator();
            outer:
            while (it.hasNext()) {
                ListenableFuture future = (ListenableFuture) it.next();
                while (!future.isDone()) {
                    try {
                        future.get();
                    } catch (Error e) {
                        throw e;
                    } catch (InterruptedException e) {
                        throw e;
                    } catch (Throwable e) {
                        // A failed input stops the waiting only when mustFail is set
                        if (this.mustFail) {
                            break outer;
                        }
                    }
                }
            }
        }
        return (List) delegate.get();
    }

    @Override
    public final List get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return (List) this.delegate.get(timeout, timeUnit);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Inputs are cancelled before delegate; with futures null only delegate is cancelled.
        if (this.futures != null) {
            Iterator it = this.futures.iterator();
            while (it.hasNext()) {
                ((ListenableFuture) it.next()).cancel(mayInterruptIfRunning);
            }
        }
        return this.delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }
}
