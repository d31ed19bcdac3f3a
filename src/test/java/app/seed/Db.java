package app.seed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tordarix.tiles.tiles.data.AppDatabase;

import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;

/** Test support: runs suspend calls, waits for launched jobs, closes the database between tests. */
public final class Db {
    private Db() {
    }

    /** Runs one suspend call (given its continuation) to its end and returns its value. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Function1<Continuation<Object>, Object> call) {
        try {
            return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> call.invoke((Continuation<Object>) continuation));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 5 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Closes the app database and forgets it, again if a job left from the last test opens it in the next 300 ms. */
    public static void close() {
        for (int settled = 0; settled < 10; settled++) {
            AppDatabase db = AppDatabase.INSTANCE;
            if (db != null) {
                db.close();
                settled = 0;
            }
            AppDatabase.INSTANCE = null;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
