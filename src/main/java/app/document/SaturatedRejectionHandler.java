/*
 * Rejection policy used by ThemeColorizer.createThreadPool. It logs a warning naming the pool and
 * its size, then throws RejectedExecutionException, so the code that submitted the task receives
 * the failure. The pool size appears only in the log message.
 */
package app.document;

import android.util.Log;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class SaturatedRejectionHandler implements RejectedExecutionHandler {
    public final String $name;
    public final int $poolSize;

    public SaturatedRejectionHandler(String str, int i2) {
        this.$name = str;
        this.$poolSize = i2;
    }

    @Override // java.util.concurrent.RejectedExecutionHandler
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        String str = this.$name;
        int i2 = this.$poolSize;
        Log.w(str, "server pool saturated (" + i2 + "), rejecting task");
        throw new RejectedExecutionException(str.concat(" pool saturated"));
    }
}
