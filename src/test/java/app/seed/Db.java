package app.seed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tordarix.tiles.tiles.data.AppDatabase;

import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;

import org.robolectric.RuntimeEnvironment;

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

    /** Runs the main looper until the condition holds, for at most twenty seconds (a loaded machine is slow). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 20 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Closes the app database, forgets it and deletes its file, so the next test seeds a new one. */
    public static void close() {
        AppDatabase db = AppDatabase.INSTANCE;
        if (db != null) {
            db.close();
        }
        AppDatabase.INSTANCE = null;
        // Robolectric makes an Application per test, but lifecycle's AndroidViewModelFactory keeps the first it is given
        // (a device has one): the next test's view models would open the database in the first test's folder.
        try {
            java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        RuntimeEnvironment.getApplication().deleteDatabase("tordarix_tiles.db");
    }
}
