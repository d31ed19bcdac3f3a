/*
 * Counts requestApplyInsets calls on a view carrying InsetsAttachListener across attach, detach
 * and reattach. Only one extra request is expected.
 */
package app.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsetsAttachListenerTest {
    static final class CountingView extends View {
        int insetRequests;

        CountingView(Context context) {
            super(context);
        }

        @Override
        public void requestApplyInsets() {
            insetRequests++;
            super.requestApplyInsets();
        }
    }

    @Test
    public void requestsInsetsOnTheFirstAttachOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        CountingView view = new CountingView(activity);
        view.addOnAttachStateChangeListener(new InsetsAttachListener());
        // The count is taken after the listener is added, so only requests made by attaching are
        // measured.
        int before = view.insetRequests;
        root.addView(view);
        root.removeView(view);
        // The second attach must not request insets again.
        root.addView(view);
        assertEquals(before + 1, view.insetRequests);
    }
}
