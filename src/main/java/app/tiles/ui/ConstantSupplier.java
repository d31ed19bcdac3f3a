/*
 * A zero-argument function whose result is fixed by kind: kind 0 yields Boolean.TRUE and any other
 * kind yields an empty string. The two shared instances cover both cases.
 */
package app.tiles.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConstantSupplier extends Lambda implements Function0 {
    public static final ConstantSupplier TRUE_SUPPLIER = new ConstantSupplier(0, 0);
    public static final ConstantSupplier EMPTY_SUPPLIER = new ConstantSupplier(0, 1);
    public final int kind;

    public ConstantSupplier(int i, int i2) {
        super(i);
        this.kind = i2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Boolean.TRUE;
            default:
                return "";
        }
    }
}
