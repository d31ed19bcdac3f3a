package N2;

import kotlin.Unit;

/** Kotlin's Unit under the written name; a is Unit.INSTANCE. */
public final class j {
    public static final Unit a = Unit.INSTANCE;

    private j() {
    }
}
