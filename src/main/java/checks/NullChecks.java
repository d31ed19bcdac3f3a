package checks;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's Intrinsics under the written name; arguments in the callers' order. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkNotNullParameter(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
