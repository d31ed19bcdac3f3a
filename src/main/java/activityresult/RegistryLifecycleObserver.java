/*
 * Ties one registered key to a lifecycle. At ON_START it records the callback and contract in the
 * registry and hands over any result that arrived earlier; at ON_STOP it drops that record; at
 * ON_DESTROY it passes the key to registry.e.
 */
package activityresult;

import a3.g_2;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import activityresult.b_2;

import java.util.LinkedHashMap;

public final class RegistryLifecycleObserver implements LifecycleEventObserver {
    public final b.i registry;
    public final String key;
    public final b_2 callback;
    public final T3.g_2 contract;

    public RegistryLifecycleObserver(b.i registry, String key, b_2 callback, T3.g_2 contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        b.i registry = this.registry;
        g_2.e("this$0", registry);
        String key = this.key;
        g_2.e("$key", key);
        b_2 callback = this.callback;
        g_2.e("$callback", callback);
        T3.g_2 contract = this.contract;
        g_2.e("$contract", contract);
        if (Lifecycle.Event.ON_START == event) {
            registry.e.put(key, new CallbackAndContract(contract, callback));
            LinkedHashMap pendingResults = registry.f;
            // A value waiting in the f map is removed before the callback runs, so it is delivered
            // only once.
            if (pendingResults.containsKey(key)) {
                Object result = pendingResults.get(key);
                pendingResults.remove(key);
                callback.b(result);
            }
            Bundle bundle = registry.g;
            // A result stored in the g bundle is likewise removed first, then converted through
            // contract.G from its data and code. The bundle is checked even after an f value was
            // delivered.
            ActivityResult activityResult = (ActivityResult) A.f_2.y(bundle, key);
            if (activityResult != null) {
                bundle.remove(key);
                callback.b(contract.G(activityResult.data, activityResult.resultCode));
                return;
            }
            return;
        }
        if (Lifecycle.Event.ON_STOP == event) {
            registry.e.remove(key);
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            registry.e(key);
        }
    }
}
