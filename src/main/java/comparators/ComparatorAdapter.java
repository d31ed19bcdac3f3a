/*
 * Compares two objects by the Comparable key the selector returns for each, ascending unless kind
 * is 1.
 */
package comparators;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

/** Orders by a key: kind 0 ascending, kind 1 descending. */
public final class ComparatorAdapter implements Comparator<Object> {
    public final int kind;
    public final Function1<Object, Comparable> selector;

    public ComparatorAdapter(int kind, Function1 selector) {
        this.kind = kind;
        this.selector = selector;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object a, Object b) {
        Comparable ka = selector.invoke(a);
        Comparable kb = selector.invoke(b);
        // Null keys sort first: keys null and 3 give -1, and two nulls give 0.
        int order = ka == null ? (kb == null ? 0 : -1) : (kb == null ? 1 : ka.compareTo(kb));
        // Negation flips the order for kind 1; every other kind stays ascending.
        return kind == 1 ? -order : order;
    }
}
