/*
 * Checks how WallpaperPrefs turns the stored wallpaper choice into an id, a dark-theme flag and a
 * resource id. An unknown id, a stored id marked not explicit, and custom without its image file
 * all resolve to mist. follow picks by the system night mode.
 */
package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPrefsTest {
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a choice the way the wallpaper picker does. */
    private static void choose(String id) {
        // commit writes synchronously, so the next read sees the choice; bg_explicit is true for
        // every id except follow.
        context().getSharedPreferences("wall", 0).edit().putString("bg_id", id).putBoolean("bg_explicit", !id.equals("follow")).commit();
    }

    @Test
    public void storedChoiceResolvesToIdResourceAndDarkFlag() {
        // With nothing stored yet, the id is mist.
        assertEquals("mist", WallpaperPrefs.getBackgroundId(context()));
        choose("dusk");
        assertEquals("dusk", WallpaperPrefs.getBackgroundId(context()));
        assertTrue(WallpaperPrefs.isDarkTheme(context()));
        assertEquals(2131165340, WallpaperPrefs.getBackgroundResId("dusk"));
        choose("teal");
        assertFalse(WallpaperPrefs.isDarkTheme(context()));
        // sepia resolves to mist, like any id the prefs do not know.
        choose("sepia");
        assertEquals("mist", WallpaperPrefs.getBackgroundId(context()));
        // With bg_explicit false, the stored white still resolves to mist.
        context().getSharedPreferences("wall", 0).edit().putString("bg_id", "white").putBoolean("bg_explicit", false).commit();
        assertEquals("mist", WallpaperPrefs.getBackgroundId(context()));
    }

    @Test
    @Config(qualifiers = "night")
    public void followUsesTheSystemNightMode() {
        // The night qualifier puts the system in dark mode, so follow resolves to dusk.
        choose("follow");
        assertEquals("dusk", WallpaperPrefs.getBackgroundId(context()));
        assertTrue(WallpaperPrefs.isDarkTheme(context()));
    }

    @Test
    public void customNeedsItsFile() throws Exception {
        choose("custom");
        // custom resolves to mist until wall_custom.jpg exists in the files directory; once the
        // 200x100 JPEG is written there, custom is returned.
        assertEquals("mist", WallpaperPrefs.getBackgroundId(context()));
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff202030);
        try (FileOutputStream out = new FileOutputStream(new File(context().getFilesDir(), "wall_custom.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertEquals("custom", WallpaperPrefs.getBackgroundId(context()));
    }
}
