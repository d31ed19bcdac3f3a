/*
 * Provides arithmetic modulo 929 through the shared instance, whose constructor fills expTable
 * with successive powers of 3 and logTable with their exponents. multiply and inverse add or
 * negate those exponents, and zero and one are constant polynomials over this field.
 */
package app.galois;

import app.common.Polynomial;

// Arithmetic modulo 929, with exp/log tables built from generator 3.
public final class GaloisField {
    public static final GaloisField instance = new GaloisField();
    public final int[] expTable = new int[929];
    public final int[] logTable = new int[929];
    public final Polynomial zero;
    public final Polynomial one;

    public GaloisField() {
        int i = 1;
        for (int i2 = 0; i2 < 929; i2++) {
            this.expTable[i2] = i;
            i = (i * 3) % 929;
        }
        for (int i3 = 0; i3 < 928; i3++) {
            this.logTable[this.expTable[i3]] = i3;
        }
        this.zero = new Polynomial(this, new int[]{0});
        this.one = new Polynomial(this, new int[]{1});
    }

    public final int add(int a, int b) {
        return (a + b) % 929;
    }

    public final int inverse(int value) {
        if (value == 0) {
            throw new ArithmeticException();
        }
        return this.expTable[928 - this.logTable[value]];
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        int[] logs = this.logTable;
        // Exponents add modulo 928; for example, multiply(3, 3) sums logs 1 and 1 and returns
        // expTable[2] = 9.
        return this.expTable[(logs[a] + logs[b]) % 928];
    }
}
