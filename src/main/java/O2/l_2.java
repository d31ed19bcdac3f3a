package O2;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's CollectionsKt under the written name: N is listOf, Q is throwIndexOverflow. */
public final class l_2 {
    private l_2() {
    }

    public static <T> List<T> N(T[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static void Q() {
        CollectionsKt.throwIndexOverflow();
    }
}
