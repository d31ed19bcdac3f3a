/*
 * Checks the value semantics of EdgeKey and IndexedTileList: which fields take part in equality,
 * and how EdgeKey prints.
 */
package app.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

import java.util.Arrays;

import org.junit.Test;

public class GeometryTest {
    @Test
    public void edgeKeyIsOrderedAndPrintsTheFinderValue() {
        DataCharacter left = new DataCharacter(1, 2);
        DataCharacter right = new DataCharacter(3, 4);
        FinderPattern finder = new FinderPattern(5, new int[]{0, 10}, 0, 10, 7);
        EdgeKey key = new EdgeKey(left, right, finder);
        assertEquals(key, new EdgeKey(new DataCharacter(1, 2), new DataCharacter(3, 4), finder));
        // Swapping left and right gives a different key, so equality depends on order.
        assertNotEquals(key, new EdgeKey(right, left, finder));
        // Each DataCharacter prints as value(checksum), and the finder prints as its value, 5.
        assertEquals("[ 1(2) , 3(4) : 5 ]", key.toString());
    }

    @Test
    public void indexedTileListComparesItemsOnly() {
        // equals ignores the int argument and compares only the item lists.
        assertEquals(new IndexedTileList(Arrays.asList("a", "b"), 0), new IndexedTileList(Arrays.asList("a", "b"), 3));
        assertNotEquals(new IndexedTileList(Arrays.asList("a"), 0), new IndexedTileList(Arrays.asList("b"), 0));
    }
}
