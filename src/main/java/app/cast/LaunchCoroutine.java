/*
 * Implements a two-argument suspend lambda by hand. invoke and s each build a fresh copy bound to
 * the same sheet and store the scope on it, and u holds the body. The body checks the incoming
 * result and then starts three watcher coroutines for the sheet without waiting for them, so they
 * keep running after this call and are cancelled along with the scope.
 */
package app.cast;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Coroutine body that launches the three watchers in one shared scope and returns right
 * after.
 */
public final class LaunchCoroutine extends T2.i implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope. It is typed Object because s stores its argument without a cast,
     * while invoke and u cast it.
     */
    public Object scope;
    public final DevicePickerSheet fragment;

    @Override
    public final Object invoke(Object scopeArg, Object obj2) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        // A new instance for each call keeps one invocation's stored scope apart from another's.
        LaunchCoroutine coroutine = new LaunchCoroutine(fragment, continuation);
        coroutine.scope = (kotlinx.coroutines.CoroutineScope) scopeArg;
        kotlin.Unit unit = Unit.INSTANCE;
        coroutine.u(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation s(kotlin.coroutines.Continuation continuation, Object obj) {
        LaunchCoroutine fragmentCoroutine = new LaunchCoroutine(fragment, continuation);
        fragmentCoroutine.scope = obj;
        return fragmentCoroutine;
    }

    @Override
    public final Object u(Object obj) {
        // Rethrows if the value being resumed with is a failure result, so no watcher is launched
        // in that case.
        ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        DevicePickerSheet fragment = this.fragment;
        // All three launch in the same scope, in this fixed order.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new WatchFirstState(fragment).run(c));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new WatchSecondState(fragment).run(c));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new WatchThirdState(fragment).run(c));
        return Unit.INSTANCE;
    }

    public LaunchCoroutine(DevicePickerSheet devicePickerSheet, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = devicePickerSheet;
    }
}
