package app.cast;

/**
 * Coroutine body that hands the three watchers to j3.C_2.t in one shared scope and returns right
 * after.
 */
public final class LaunchCoroutine extends T2.i implements Z2.p_2 {
    public Object scope;
    public final DevicePickerSheet fragment;

    @Override
    public final Object k(Object scopeArg, Object obj2) {
        R2.d_2 continuation = (R2.d_2) obj2;
        LaunchCoroutine coroutine = new LaunchCoroutine(fragment, continuation);
        coroutine.scope = (j3.z_2) scopeArg;
        N2.j unit = N2.j.a;
        coroutine.u(unit);
        return unit;
    }

    @Override
    public final R2.d_2 s(R2.d_2 continuation, Object obj) {
        // Returns a new instance on each call, so the stored scope is never shared between runs.
        LaunchCoroutine fragmentCoroutine = new LaunchCoroutine(fragment, continuation);
        fragmentCoroutine.scope = obj;
        return fragmentCoroutine;
    }

    @Override
    public final Object u(Object obj) {
        A3.d_2.Q(obj);
        j3.z_2 scope = (j3.z_2) this.scope;
        DevicePickerSheet fragment = this.fragment;
        // All three calls use the same scope and argument 3, in this fixed order.
        j3.C_2.t(
                scope,
                null,
                null,
                new WatchFirstState(fragment, null),
                3);
        j3.C_2.t(
                scope,
                null,
                null,
                new WatchSecondState(fragment, null),
                3);
        j3.C_2.t(
                scope,
                null,
                null,
                new WatchThirdState(fragment, null),
                3);
        return N2.j.a;
    }

    public LaunchCoroutine(DevicePickerSheet devicePickerSheet, R2.d_2 continuation) {
        super(2, continuation);
        this.fragment = devicePickerSheet;
    }
}
