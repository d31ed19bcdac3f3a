package activityresult;

import C.G_2;

import java.util.ArrayList;

public final class CallbackRegistry {
    /**
     * Final and created empty; only the list's contents can change.
     */
    public final ArrayList<Object> pendingCallbacks = new ArrayList<>();
    public final G_2 handler;

    public CallbackRegistry(G_2 handler) {
        this.handler = handler;
    }
}
