package androidx.lifecycle;

import kotlinx.coroutines.CoroutineScope;

/** LifecycleOwnerKt.getLifecycleScope (g) and ViewModelKt.getViewModelScope (i) under the written name. */
public final class X_2 {
    private X_2() {
    }

    public static LifecycleCoroutineScope g(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static CoroutineScope i(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }
}
