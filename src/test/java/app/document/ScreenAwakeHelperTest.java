/*
 * Checks that ScreenAwakeHelper keeps FLAG_KEEP_SCREEN_ON set on an activity's window while any
 * named holder remains, and clears it when the last holder releases.
 */
package app.document;

import static org.junit.Assert.assertEquals;

import android.view.WindowManager;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenAwakeHelperTest {
    @After
    public void clearHolders() {
        // holders lives on the shared INSTANCE and would survive between tests, so it is emptied
        // after each one.
        ScreenAwakeHelper.holders.clear();
    }

    private static int keepOn(AppCompatActivity activity) {
        // Masks the window flags down to that one bit, giving the flag value when it is set and 0
        // otherwise.
        return activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    @Test
    public void screenStaysOnUntilTheLastHolderReleases() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ScreenAwakeHelper.INSTANCE.acquire(activity, "cast");
        ScreenAwakeHelper.INSTANCE.acquire(activity, "share");
        // Releasing cast still leaves share holding, so the flag must stay on.
        ScreenAwakeHelper.INSTANCE.release(activity, "cast");
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, keepOn(activity));
        ScreenAwakeHelper.INSTANCE.release(activity, "share");
        assertEquals(0, keepOn(activity));
    }
}
