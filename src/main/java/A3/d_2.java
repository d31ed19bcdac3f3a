package A3;

import kotlin.ResultKt;

/** Kotlin's ResultKt under the written name: r is createFailure, Q is throwOnFailure. */
public final class d_2 {
    private d_2() {
    }

    public static Object r(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static void Q(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
