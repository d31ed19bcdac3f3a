package O2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's CollectionsKt under the written name and members; g0 is joinToString with null defaults. */
public final class k_2 {
    private k_2() {
    }

    public static <T> T b0(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> T c0(Iterable<? extends T> iterable) {
        return CollectionsKt.firstOrNull(iterable);
    }

    public static <T> T d0(List<? extends T> list, int index) {
        return CollectionsKt.getOrNull(list, index);
    }

    // transform is the element transform (null = none); mask only marks the defaulted arguments.
    @SuppressWarnings("unchecked")
    public static <T> String g0(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Object transform, int mask) {
        return CollectionsKt.joinToString(iterable, separator, prefix == null ? "" : prefix,
                postfix == null ? "" : postfix, -1, "...", (Function1<? super T, ? extends CharSequence>) transform);
    }

    public static <T> List<T> k0(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.plus(collection, elements);
    }

    public static <T> List<T> r0(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    // Kotlin's toMutableList on a Collection returns a new ArrayList of it.
    public static <T> ArrayList<T> s0(Collection<? extends T> collection) {
        return new ArrayList<>(collection);
    }

    public static <T> Set<T> u0(Iterable<? extends T> iterable) {
        return CollectionsKt.toMutableSet(iterable);
    }

    public static <T> Set<T> v0(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }

    public static <T> List<List<T>> W(Iterable<? extends T> iterable, int size) {
        return CollectionsKt.chunked(iterable, size);
    }
}
