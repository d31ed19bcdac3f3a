package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import runtime.Lambda;
import functions.Action;

/**
 * Supplies a Handler on the main looper. It backs ShareState's lazy mainHandler.
 */
public final class MainHandlerFactory extends Lambda implements Action {
    public static final MainHandlerFactory INSTANCE = new MainHandlerFactory(0);

    @Override
    public final Object invoke() {
        return new Handler(Looper.getMainLooper());
    }

    public MainHandlerFactory(int i) {
        super(i);
    }
}
