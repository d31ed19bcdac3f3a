package input;

import kotlin.jvm.functions.Function0;

/**
 * Process-wide input hooks. MainActivity.dispatchKeyEvent runs backAction on BACK key-up; a
 * result of true consumes the key. Null means no hook.
 */
public final class AppUtils {
    public static volatile Function0<Boolean> backAction;

    private AppUtils() {
    }
}
