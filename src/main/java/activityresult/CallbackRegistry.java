/*
 * Pairs a Lifecycle with an initially empty list; the class itself only holds them and neither
 * reads nor fills the list.
 */
package activityresult;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

public final class CallbackRegistry {
    public final ArrayList<Object> pendingCallbacks = new ArrayList<>();
    public final Lifecycle handler;

    public CallbackRegistry(Lifecycle handler) {
        this.handler = handler;
    }
}
