package m3;

import kotlinx.coroutines.flow.SharingStarted;

/** A SharingStarted policy under the written name: WhileSubscribed(5000 ms), the usual ViewModel stateIn policy. */
public final class E_2 {
    private E_2() {
    }

    // R8 left a zero-argument helper; which policy it returned is not recoverable (Eagerly is the other candidate).
    public static SharingStarted a() {
        return SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE);
    }
}
