package app.common;

import app.galois.GaloisField;

/** A polynomial over GaloisField (zxing's ModulusPoly, package-private there); coefficients from the highest degree. */
public final class Polynomial {
    public final GaloisField field;
    public final int[] coefficients;

    public Polynomial(GaloisField field, int[] coefficients) {
        this.field = field;
        this.coefficients = coefficients;
    }
}
