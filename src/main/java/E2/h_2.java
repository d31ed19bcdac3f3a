package E2;

/**
 * One error-correction block group of a Data Matrix version (zxing's Version.ECB, package-private
 * there): b blocks of c data codewords each. kind is the merged-class tag the table passes (5).
 */
public final class h_2 {
    public final int b;
    public final int c;
    public final int kind;

    public h_2(int count, int dataCodewords, int kind) {
        this.b = count;
        this.c = dataCodewords;
        this.kind = kind;
    }
}
