package app.cast;

import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Coroutine body that hands the three watchers to j3.C_2.t in one shared scope and returns right
 * after.
 */
public final class LaunchCoroutine extends T2.i implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final DevicePickerSheet fragment;

    @Override
    public final Object invoke(Object scopeArg, Object obj2) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        LaunchCoroutine coroutine = new LaunchCoroutine(fragment, continuation);
        coroutine.scope = (kotlinx.coroutines.CoroutineScope) scopeArg;
        kotlin.Unit unit = Unit.INSTANCE;
        coroutine.u(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation s(kotlin.coroutines.Continuation continuation, Object obj) {
        // Returns a new instance on each call, so the stored scope is never shared between runs.
        LaunchCoroutine fragmentCoroutine = new LaunchCoroutine(fragment, continuation);
        fragmentCoroutine.scope = obj;
        return fragmentCoroutine;
    }

    @Override
    public final Object u(Object obj) {
        ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        DevicePickerSheet fragment = this.fragment;
        // All three calls use the same scope and argument 3, in this fixed order.
        j3.C_2.t(
                scope,
                null,
                null,
                (s, c) -> new WatchFirstState(fragment).run(c),
                3);
        j3.C_2.t(
                scope,
                null,
                null,
                (s, c) -> new WatchSecondState(fragment).run(c),
                3);
        j3.C_2.t(
                scope,
                null,
                null,
                (s, c) -> new WatchThirdState(fragment).run(c),
                3);
        return Unit.INSTANCE;
    }

    public LaunchCoroutine(DevicePickerSheet devicePickerSheet, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = devicePickerSheet;
    }
}
