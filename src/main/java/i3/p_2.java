package i3;

import kotlin.text.StringsKt;

/** Kotlin's StringsKt under the written names: Q toIntOrNull, S toLongOrNull. */
public final class p_2 {
    private p_2() {
    }

    public static Integer Q(String text) {
        return StringsKt.toIntOrNull(text);
    }

    public static Long S(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
