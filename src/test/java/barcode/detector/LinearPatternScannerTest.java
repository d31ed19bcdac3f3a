/*
 * Checks the guard-pattern finder against one hand-built row, using ZXing's BitMatrix as the row,
 * and checks the variance of a single pattern match.
 */
package barcode.detector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.zxing.common.BitMatrix;

import org.junit.Test;

public class LinearPatternScannerTest {
    @Test
    public void findsTheStartPatternInAMadeUpRow() {
        // PDF417 start pattern 8,1,1,1,1,1,1,3 at 2 px per module from x = 2, then a bar at 36.
        BitMatrix row = new BitMatrix(40, 1);
        row.setRegion(2, 0, 16, 1);
        row.setRegion(20, 0, 2, 1);
        row.setRegion(24, 0, 2, 1);
        row.setRegion(28, 0, 2, 1);
        row.setRegion(36, 0, 2, 1);
        int[] pattern = LinearPatternScanner.guardPattern;
        // Runs of 16,2,2,2,2,2,2,6 px starting at x = 2 fit the start pattern. The result is its
        // start, 2, and its end, 36, where the next bar begins.
        assertArrayEquals(new int[]{2, 36}, LinearPatternScanner.findGuardPattern(row, 2, 0, 40, pattern, new int[pattern.length]));
        // No run of the stop pattern fits this row, so the finder returns null.
        assertNull(LinearPatternScanner.findGuardPattern(row, 2, 0, 40, LinearPatternScanner.stopPattern, new int[9]));
        assertEquals(0.25f, LinearPatternScanner.patternMatchVariance(new int[]{3, 2, 3}, new int[]{1, 1, 2}), 1e-6f);
    }
}
