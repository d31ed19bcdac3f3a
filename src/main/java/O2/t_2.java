package O2;

import java.util.List;

import kotlin.collections.EmptyList;

/** Kotlin's EmptyList under the written name; M is EmptyList.INSTANCE. */
public final class t_2 {
    public static final List M = EmptyList.INSTANCE;

    private t_2() {
    }
}
