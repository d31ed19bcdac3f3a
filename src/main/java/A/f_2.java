package A;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** Kotlin's closeFinally under the written name (Kotlin role): k closes, keeping the cause's exception. */
public final class f_2 {
    private f_2() {
    }

    public static void k(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
