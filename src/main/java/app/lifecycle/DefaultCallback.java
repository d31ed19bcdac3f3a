package app.lifecycle;

import androidx.lifecycle.SavedStateHandlesVM;

import kotlin.jvm.functions.Function1;

/**
 * The initializer lifecycle's savedStateHandlesVM registers ({@code initializer { SavedStateHandlesVM() }}):
 * makes the view model that holds the SavedStateHandles, whatever the extras.
 */
public final class DefaultCallback implements Function1 {
    public static final DefaultCallback DEFAULT = new DefaultCallback();

    @Override
    public Object invoke(Object extras) {
        return new SavedStateHandlesVM();
    }
}
