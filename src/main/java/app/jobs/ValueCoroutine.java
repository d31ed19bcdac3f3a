/*
 * Transform for combine over selection and refreshTrigger that hands back the first value, the
 * selected Long, and ignores the count. Any change to either input therefore re-emits the current
 * selection.
 */
package app.jobs;

import kotlin.Unit;
import kotlin.ResultKt;

public final class ValueCoroutine extends T2.i implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    public final int kind;
    public Long result;

    public ValueCoroutine(int i, kotlin.coroutines.Continuation continuation, int i2) {
        super(i, continuation);
        this.kind = i2;
    }

    // Runs a fresh instance on the first argument and hands that value back unchanged.
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        kotlin.Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Long l = (Long) obj;
                int intValue = ((Number) obj2).intValue();
                kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj3;
                ValueCoroutine valueCoroutine = new ValueCoroutine(3, continuation, 0);
                valueCoroutine.result = l;
                // throwOnFailure on Unit does nothing; the value comes from the fresh instance
                // without u ever being called.
                ResultKt.throwOnFailure(unit);
                return valueCoroutine.result;
            default:
                // Kind 1 behaves the same as kind 0; the kind only carries over to the copy.
                Long l2 = (Long) obj;
                int intValue2 = ((Number) obj2).intValue();
                kotlin.coroutines.Continuation continuation2 = (kotlin.coroutines.Continuation) obj3;
                ValueCoroutine valueCoroutine2 = new ValueCoroutine(3, continuation2, 1);
                valueCoroutine2.result = l2;
                ResultKt.throwOnFailure(unit);
                return valueCoroutine2.result;
        }
    }

    @Override
    public final Object u(Object obj) {
        switch (this.kind) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // Returns the stored Long, null while selection holds null, after rethrowing a
                // failed resume.
                return this.result;
            default:
                ResultKt.throwOnFailure(obj);
                return this.result;
        }
    }
}
