/*
 * Sorts four strings with OrderComparator over two selectors, length then the string itself: the
 * length ties a and b fall to the second selector, giving a, b, aa, ccc.
 */
package app.camera;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class OrderComparatorTest {
    @Test
    public void comparesBySelectorsInTurn() {
        Function1<Object, Object> byLength = s -> ((String) s).length();
        Function1<Object, Object> byText = s -> s;
        List<String> names = new ArrayList<>(Arrays.asList("ccc", "b", "aa", "a"));
        names.sort(new OrderComparator(1, new Function1[]{byLength, byText}));
        assertEquals(Arrays.asList("a", "b", "aa", "ccc"), names);
    }
}
