/*
 * Forwards string operations to Kotlin's StringsKt, filling in fixed values where Kotlin would use
 * defaults.
 */
package i3;

import java.util.List;

import kotlin.text.StringsKt;

/** Kotlin's StringsKt under the written names; masks are Kotlin's default-argument masks. */
public final class i {
    private i() {
    }

    /**
     * missing is returned when the delimiter is absent; C0 does the same after the last delimiter.
     */
    public static String A0(String text, char delimiter, String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    public static String C0(String text, char delimiter, String missing) {
        return StringsKt.substringAfterLast(text, delimiter, missing);
    }

    /**
     * With no delimiter the whole text is returned; F0 likewise.
     */
    public static String D0(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static String F0(String text, char delimiter) {
        return StringsKt.substringBeforeLast(text, delimiter, text);
    }

    /**
     * Kotlin's take throws IllegalArgumentException on a negative count and returns the whole text
     * when count exceeds its length.
     */
    public static String G0(String text, int count) {
        return StringsKt.take(text, count);
    }

    public static CharSequence H0(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean Z(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static int g0(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask) {
        // In g0 and h0, bit 2 resets the start to 0 and bit 4 forces a case-sensitive search: mask
        // 6, start 5 and ignoreCase true search from 0 matching case.
        return StringsKt.indexOf(text, c, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    public static int h0(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, string, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    public static boolean j0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    // The start index is always defaulted (mask 2): the search starts at the last index.
    public static int l0(int mask, CharSequence text, String string, boolean ignoreCase) {
        // Only bit 4 of mask is read; the last index is length minus 1, so the whole text is
        // searched.
        return StringsKt.lastIndexOf(text, string, StringsKt.getLastIndex(text), (mask & 4) == 0 && ignoreCase);
    }

    public static String r0(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    public static List<String> w0(String text, char[] delimiters) {
        // ignoreCase false and limit 0 put no cap on the pieces and keep empty ones, so "a,,b"
        // split on a comma gives three.
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static List<String> x0(String text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
