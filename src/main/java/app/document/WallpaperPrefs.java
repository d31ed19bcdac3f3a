/*
 * Works out which background theme id is in effect from the "wall" preferences, falling back to
 * the system night mode, and maps ids to drawable resources and a dark flag. getBackgroundId feeds
 * isDarkTheme, which hands "custom" to the wallpaper brightness check in WallpaperUtils.
 */
package app.document;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class WallpaperPrefs {
    public static final List<String> themeIds = CollectionsKt.listOf(new String[]{"follow", "mist", "white", "beige", "teal", "dusk", "custom"});

    public static String getBackgroundId(Context context) {
        a3.g_2.e("context", context);
        String bgId = context.getSharedPreferences("wall", 0).getString("bg_id", null);
        if (a3.g_2.a(bgId, "follow")) {
            return getSystemThemeId(context);
        }

        // Without an explicit choice the background follows the system theme
        SharedPreferences wallPrefs = context.getSharedPreferences("wall", 0);
        // Unless bg_explicit is stored and true, or is absent while bg_id exists, the system theme
        // wins; a stored bg_id of "teal" with bg_explicit false still yields the system id.
        if (wallPrefs.contains("bg_explicit") ? !wallPrefs.getBoolean("bg_explicit", false) : !wallPrefs.contains("bg_id")) {
            return getSystemThemeId(context);
        }

        // Unknown or null ids fall back to "mist", as does "custom" when the committed
        // wall_custom.jpg is missing, even if a pending file exists.
        return (bgId != null && themeIds.contains(bgId)) ?
                (bgId.equals("custom") && !new File(context.getFilesDir(), "wall_custom.jpg").exists() ? "mist" : bgId) :
                "mist";
    }

    public static int getBackgroundResId(String id) {
        a3.g_2.e("id", id);
        switch (id) {
            case "white": return 2131165343;
            case "beige": return 2131165339;
            case "teal": return 2131165342;
            case "dusk": return 2131165340;
            case "follow": return 2131165341;
            default: return 2131165344;
        }
    }

    public static boolean isDarkTheme(Context context) {
        a3.g_2.e("context", context);
        String id = getBackgroundId(context);
        return id.equals("custom") ? WallpaperUtils.isWallpaperDark(context) : id.equals("dusk");
    }

    public static String getSystemThemeId(Context context) {
        a3.g_2.e("context", context);
        // Masking uiMode with 0x30 keeps the night-mode bits; only the night-yes value 32 maps to
        // "dusk".
        return (context.getResources().getConfiguration().uiMode & 0x30) == 32 ? "dusk" : "mist";
    }
}
