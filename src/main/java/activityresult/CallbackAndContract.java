/*
 * Value pair read as one unit: both references are final, so a stored pair never changes after
 * construction.
 */
package activityresult;

import a3.g_2;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

/** Holds a callback and the contract it was registered with. */
public final class CallbackAndContract {
    public final ActivityResultCallback callback;
    public final ActivityResultContract contract;

    /**
     * Takes the contract first and the callback second, opposite to the field order, so callers
     * must keep that order.
     */
    public CallbackAndContract(ActivityResultContract contract, ActivityResultCallback callback) {
        g_2.e("callback", callback);
        g_2.e("contract", contract);
        this.callback = callback;
        this.contract = contract;
    }
}
