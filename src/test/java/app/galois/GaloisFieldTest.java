/*
 * Checks GaloisField arithmetic modulo 929.
 */
package app.galois;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GaloisFieldTest {
    @Test
    public void arithmeticIsModulo929() {
        GaloisField gf = GaloisField.instance;
        // 900 + 100 = 1000, and 1000 - 929 = 71.
        assertEquals(71, gf.add(900, 100));
        // 3 × 400 = 1200, and 1200 mod 929 = 271.
        assertEquals(3 * 400 % 929, gf.multiply(3, 400));
        assertEquals(0, gf.multiply(0, 5));
        for (int v : new int[]{1, 2, 3, 500, 928}) {
            assertEquals(1, gf.multiply(v, gf.inverse(v)));
        }
    }
}
