package activityresult;

import a3.g_2;

import activityresult.b_2;

/** Holds a callback and the contract it was registered with. */
public final class CallbackAndContract {
    public final b_2 callback;
    public final T3.g_2 contract;

    /**
     * The parameters come in the order contract, then callback, which is the reverse of the field
     * order.
     */
    public CallbackAndContract(T3.g_2 contract, b_2 callback) {
        g_2.e("callback", callback);
        g_2.e("contract", contract);
        this.callback = callback;
        this.contract = contract;
    }
}
