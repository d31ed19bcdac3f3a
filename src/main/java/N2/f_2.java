package N2;

import kotlin.Result;

/** Kotlin's Result helpers under the written name; a is exceptionOrNull on a boxed result value. */
public final class f_2 {
    private f_2() {
    }

    public static Throwable a(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
