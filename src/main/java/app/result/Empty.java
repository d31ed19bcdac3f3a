package app.result;

import kotlin.Unit;

/** Kotlin's Unit under the written name; INSTANCE is Unit.INSTANCE. */
public final class Empty {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private Empty() {
    }
}
