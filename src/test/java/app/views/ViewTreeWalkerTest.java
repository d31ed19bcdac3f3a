/*
 * Checks the order in which walkViewTree visits a small tree: root holds child, which holds
 * grandChild, and root also holds a second view. The Kotlin sequence builder is driven from Java
 * and the collected list is compared.
 */
package app.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.SequenceScope;
import kotlin.sequences.SequencesKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewTreeWalkerTest {
    @Test
    public void yieldsTheViewThenEveryViewNestedInIt() {
        Application context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        FrameLayout child = new FrameLayout(context);
        View grandChild = new View(context);
        View second = new View(context);
        child.addView(grandChild);
        root.addView(child);
        root.addView(second);
        // Called from Java, the suspend function takes the scope and the Continuation as ordinary
        // arguments, and this lambda wraps it as the block that sequence() runs.
        Function2<SequenceScope<? super View>, Continuation<? super kotlin.Unit>, Object> walk =
                (scope, continuation) -> ViewTreeWalkerKt.walkViewTree(scope, root, continuation);
        List<View> walked = SequencesKt.toList(SequencesKt.<View>sequence(walk));
        // The order is depth-first pre-order: grandChild comes before second because child's
        // subtree is finished before root's next child.
        assertEquals(Arrays.asList(root, child, grandChild, second), walked);
    }
}
