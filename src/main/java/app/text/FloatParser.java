package app.text;

import kotlin.text.StringsKt;

/** Kotlin's StringsKt.toFloatOrNull under the written name. */
public final class FloatParser {
    private FloatParser() {
    }

    public static Float toFloatOrNull(String text) {
        return StringsKt.toFloatOrNull(text);
    }
}
