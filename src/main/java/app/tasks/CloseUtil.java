package app.tasks;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** Kotlin's closeFinally under the written name (Kotlin role); Java, because Kotlin code cannot call it. */
public final class CloseUtil {
    private CloseUtil() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
