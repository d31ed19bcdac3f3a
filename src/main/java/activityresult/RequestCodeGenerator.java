package activityresult;

import Z2.a_2;

public final class RequestCodeGenerator extends a3.h_2 implements a_2 {
    public static final RequestCodeGenerator DEFAULT = new RequestCodeGenerator(0);

    public RequestCodeGenerator(int arity) {
        super(arity);
    }

    @Override
    public final Object a() {
        d3.d_2.M.getClass();
        // Random code in [65536, Integer.MAX_VALUE].
        return Integer.valueOf(d3.d_2.N.a().nextInt(2147418112) + 65536);
    }
}
