/*
 * Orders objects in one of two ways, picked by kind when the comparator is built. Kind 0 always
 * throws. Any other kind treats arg as an array of Function1 selectors and compares two objects by
 * the key each selector extracts, in array order, so earlier selectors take priority and later
 * ones only break ties.
 */
package app.camera;

import kotlin.jvm.functions.Function1;

import a3.g_2;
import kotlin.comparisons.ComparisonsKt;

import android.media.MediaCodec;

import java.util.Comparator;

public final class OrderComparator implements Comparator {
    public final int kind;
    public final Object arg;

    public OrderComparator(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch(this.kind) {
            case 0: throw new UnsupportedOperationException(); // camera surface order: out of the build (leftout/)
            default:
                // Compares by each selector in turn until one differs
                Object arg = this.arg;
                g_2.e("$selectors", (Function1[])arg);
                Function1[] selectors = (Function1[])arg;
                // An empty selector array leaves result at 0, so every pair compares equal.
                int result = 0;
                int length = selectors.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    Function1 selector = selectors[i];
                    Comparable leftKey = (Comparable)selector.invoke(left);
                    Comparable rightKey = (Comparable)selector.invoke(right);
                    // Kotlin's compareValues places null before any non-null key. For selectors
                    // [age, name] with (30, "b") against (30, "a"), age gives 0 and name gives a
                    // positive result, which is returned.
                    result = ComparisonsKt.compareValues(leftKey, rightKey);
                    if (result != 0) {
                        break;
                    }
                    i += 1;
                }
                return result;
        }
    }
}
