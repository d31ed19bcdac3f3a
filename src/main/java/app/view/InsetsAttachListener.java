package app.view;

import android.view.View;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

/**
 * Runs once, when the view is first attached to a window.
 */
public final class InsetsAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View v) {
        // Removes itself first, so dispatchAttached runs only on the first attach and not on later
        // reattaches.
        v.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(v);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
