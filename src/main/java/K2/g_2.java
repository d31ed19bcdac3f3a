package K2;

import E2.h_2;

/**
 * Error-correction blocks of a Data Matrix version (zxing's Version.ECBlocks, package-private
 * there): M codewords of error correction per block, N the block groups.
 */
public final class g_2 {
    public final int M;
    public final h_2[] N;

    public g_2(int ecCodewords, h_2 blocks) {
        this.M = ecCodewords;
        this.N = new h_2[]{blocks};
    }

    /** Two block groups: only version 24 (144x144), whose blocks carry 62 EC codewords each. */
    public g_2(h_2 first, h_2 second) {
        this.M = 62;
        this.N = new h_2[]{first, second};
    }
}
