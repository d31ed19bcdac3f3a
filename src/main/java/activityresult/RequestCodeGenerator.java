/*
 * Supplies random request codes as a no-argument function; DEFAULT is a shared instance.
 */
package activityresult;

import kotlin.jvm.functions.Function0;

public final class RequestCodeGenerator extends kotlin.jvm.internal.Lambda implements Function0 {
    public static final RequestCodeGenerator DEFAULT = new RequestCodeGenerator(0);

    public RequestCodeGenerator(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        // nextInt's bound is exclusive, so raw values run from 0 to 2147418111, and adding 65536
        // tops out exactly at 2147483647 without overflow.
        kotlin.random.Random.Default.getClass();
        // Random code in [65536, Integer.MAX_VALUE].
        return Integer.valueOf(kotlin.random.Random.Default.nextInt(2147418112) + 65536);
    }
}
