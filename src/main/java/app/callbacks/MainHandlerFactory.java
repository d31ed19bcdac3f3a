/*
 * Builds a new Handler bound to the main looper on every invoke; ShareState uses the shared
 * INSTANCE to create its main-thread handler lazily.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class MainHandlerFactory extends Lambda implements Function0 {
    public static final MainHandlerFactory INSTANCE = new MainHandlerFactory(0);

    @Override
    public final Object invoke() {
        return new Handler(Looper.getMainLooper());
    }

    public MainHandlerFactory(int i) {
        super(i);
    }
}
