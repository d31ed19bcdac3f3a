/*
 * Forwards to Kotlin's equality and null checks with the arguments reordered. Here the name or
 * expression comes first and the value second, the reverse of the Intrinsics order.
 */
package a3;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's Intrinsics under the written name; arguments in the callers' order. */
public final class g_2 {
    private g_2() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /**
     * Always throws, reporting that the named lateinit property was read before it was set.
     */
    public static void h(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
