package util;

import kotlin.ResultKt;

/** Kotlin's ResultKt.createFailure under the written name. */
public final class ResultUtils {
    private ResultUtils() {
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
