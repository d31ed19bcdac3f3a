/*
 * Locates a guard pattern of bars and spaces in a zxing BitMatrix by comparing run lengths along
 * rows. findGuardPattern matches within one row. findVertices calls it row by row to find where
 * the guard starts and ends vertically and returns four corner points. patternMatchVariance scores
 * how well the measured run widths fit a pattern's relative widths. guardPattern and stopPattern
 * give such widths in modules, alternating bar and space.
 */
package barcode.detector;

import java.util.Arrays;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.ResultPoint;

public abstract class LinearPatternScanner {
    
    public static final int[] rowParityA = {0, 4, 1, 5};
    
    public static final int[] rowParityB = {6, 2, 7, 3};
    
    public static final int[] guardPattern = {8, 1, 1, 1, 1, 1, 1, 3};
    
    public static final int[] stopPattern = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    public static final int[] rotation = {0, 180, 270, 90};

    /**
     * Returns the [start, end] columns of the first run in the row that matches the pattern with
     * variance below 0.42, or null. counters is scratch space of the pattern's length and is
     * overwritten.
     */
    public static int[] findGuardPattern(BitMatrix image, int column, int row, int width, int[] pattern, int[] counters) {
        int x;
        Arrays.fill(counters, 0, counters.length, 0);
        int startRowTries = 0;
        int start = column;
        while (true) {
            // Step left over at most three set pixels before scanning.
            if (!image.get(start, row) || start <= 0 || startRowTries >= 3) {
                // Runs alternate starting with a set pixel, since isWhite starts false. Each color
                // change either moves to the next counter or, once every counter is filled, tests
                // the current window.
                int patternLength = pattern.length;
                int patternStart = start;
                boolean isWhite = false;
                int counterPosition = 0;
                
                for (x = patternStart; x < width; x++) {
                    if (image.get(x, row) != isWhite) {
                        counters[counterPosition]++;
                    } else {
                        if (counterPosition == patternLength - 1) {
                            if (patternMatchVariance(counters, pattern) < 0.42f) {
                                return new int[]{patternStart, x};
                            }
                            // On a miss the window slides by one bar and space. The first two
                            // widths are dropped, the rest shift two slots left, and the start
                            // column moves past them; counters [2,1,…] advance patternStart by 3.
                            patternStart += counters[0] + counters[1];
                            int temp = counterPosition - 1;
                            System.arraycopy(counters, 2, counters, 0, temp);
                            counters[temp] = 0;
                            counters[counterPosition] = 0;
                            counterPosition--;
                        } else {
                            counterPosition++;
                        }
                        counters[counterPosition] = 1;
                        isWhite = !isWhite;
                    }
                }
                // A match that runs to the right edge is still accepted; its end is x - 1 because
                // x has reached width.
                if (counterPosition == patternLength - 1 && patternMatchVariance(counters, pattern) < 0.42f) {
                    return new int[]{patternStart, x - 1};
                }
                return null;
            }
            startRowTries++;
            start--;
        }
    }

    
    /**
     * Scans down from startRow in steps of 5 rows until a row matches, then walks back up to the
     * first matching row to place the top corners. It then follows the guard downward while both
     * ends stay within 5 pixels of the previous match, tolerating 26 consecutive misses. All four
     * corners are nulled if the span is shorter than minHeight.
     */
    public static ResultPoint[] findVertices(BitMatrix image, int height, int width, int startRow, int startColumn, int minHeight, int[] pattern) {
       
        ResultPoint[] vertices = new ResultPoint[4];
        int[] counters = new int[pattern.length];
        int y = startRow;

        boolean found = false;
        while (y < height) {
            int[] loc = findGuardPattern(image, startColumn, y, width, pattern, counters);
            if (loc != null) {
                while (y > 0) {
                    int[] previousLoc = findGuardPattern(image, startColumn, --y, width, pattern, counters);
                    if (previousLoc != null) {
                        loc = previousLoc;
                    } else {
                        y++;
                        break;
                    }
                }
                vertices[0] = new ResultPoint((float) loc[0], (float) y);
                vertices[1] = new ResultPoint((float) loc[1], (float) y);
                found = true;
                break;
            }
            y += 5;
        }
        int y2 = y + 1;
        if (found) {
            int[] lastRange = {(int) vertices[0].getX(), (int) vertices[1].getX()};
            int skippedRows = 0;

            for (; y2 < height; y2++) {
                int[] range = findGuardPattern(image, lastRange[0], y2, width, pattern, counters);
                if (range != null && Math.abs(lastRange[0] - range[0]) < 5 && Math.abs(lastRange[1] - range[1]) < 5) {
                    lastRange = range;
                    skippedRows = 0;
                } else if (skippedRows > 25) {
                    break;
                } else {
                    skippedRows++;
                }
            }

            // Steps back over the trailing misses plus the row that ended the loop, landing on the
            // last matching row. For example, a match at 40 followed by 27 misses breaks at 67,
            // and 67 - 27 = 40.
            y2 -= skippedRows + 1;

            vertices[2] = new ResultPoint((float) lastRange[0], (float) y2);
            vertices[3] = new ResultPoint((float) lastRange[1], (float) y2);
        }

        // y is the top row and y2 the bottom, so a guard found only on rows 40 to 45 is rejected
        // when minHeight is 10. When nothing was found, the vertices are already null.
        if (y2 - y < minHeight) {
            Arrays.fill(vertices, null);
        }
        return vertices;
    }

    /**
     * Returns the mean absolute deviation per pixel between the measured runs and the pattern
     * scaled to their total. It returns infinity when there is less than one pixel per module or
     * any single run is off by more than 0.8 module. guardPattern totals 17 modules, so runs
     * totalling 34 pixels give a unit of 2: the first run is expected at 16 pixels and may stray
     * by at most 1.6.
     */
    public static float patternMatchVariance(int[] counters, int[] pattern) {
        int length = counters.length;
        int total = 0;
        int patternLength = 0;
        for (int j = 0; j < length; j++) {
            total += counters[j];
            patternLength += pattern[j];
        }
        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;
        }
        float f = (float) total;
        float unitBarWidth = f / ((float) patternLength);
        float totalVariance = 0.0f;
        float maxIndividualVariance = 0.8f * unitBarWidth;
        for (int i = 0; i < length; i++) {
            float scaledPattern = ((float) pattern[i]) * unitBarWidth;
            int counter = counters[i];
            float variance = ((float) counter) > scaledPattern ? ((float) counter) - scaledPattern : scaledPattern - ((float) counter);
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        // Dividing by the pixel total makes the score independent of scale, so one threshold such
        // as 0.42 fits any bar width.
        return totalVariance / f;
    }
}
