package app.html;

import android.text.TextUtils;

public final class AppUtils {
    private AppUtils() {
    }

    /** Escapes text for insertion into HTML. */
    public static String htmlEscape(String text) {
        return TextUtils.htmlEncode(text);
    }

    /** A colour as a CSS hex value, without alpha. */
    public static String hex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
