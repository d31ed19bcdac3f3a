package T2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/** Kotlin's SuspendLambda under the written name: u is invokeSuspend, s is create with swapped arguments. */
public abstract class i extends SuspendLambda {
    public i(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Object u(Object result);

    // Not every subclass overrides s; the default throws as Kotlin's create does.
    public Continuation s(Continuation completion, Object value) {
        return super.create(value, completion);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return u(result);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return s(completion, value);
    }
}
