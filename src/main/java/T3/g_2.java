package T3;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** Kotlin's RangesKt under the written name (Kotlin role): h and g are coerceIn, N is until. */
public final class g_2 {
    private g_2() {
    }

    public static int h(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    // The 0 floor of coerceIn(value, 0f, maximum) was folded in.
    public static float g(float value, float maximum) {
        return RangesKt.coerceIn(value, 0f, maximum);
    }

    public static IntRange N(int start, int endExclusive) {
        return RangesKt.until(start, endExclusive);
    }
}
