/*
 * Thin static forwards to Kotlin's StringsKt that fix the arguments Kotlin callers would default:
 * case-sensitive matching, no split limit, and the whole input as the fallback for
 * substringBefore.
 */
package text;

import java.util.List;

import kotlin.text.StringsKt;

/** Kotlin's StringsKt under the written names; masks are Kotlin's default-argument masks. */
public final class StringUtils {
    private StringUtils() {
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /**
     * Same as isBlank, so an empty text also gives true.
     */
    public static boolean isEmptyOrBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean contains(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    /**
     * Strips every trailing c, not just one: "a//" with '/' gives "a".
     */
    public static String trimEnd(String text, char c) {
        return StringsKt.trimEnd(text, new char[]{c});
    }

    /**
     * Both char forms return the whole text when the delimiter is absent: "a.b" with '.' gives
     * "a", while "ab" stays "ab".
     */
    public static String substringBeforeChar(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static String substringBefore(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static String substringBefore(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /**
     * Returns missing, not the text, when the delimiter is absent.
     */
    public static String substringAfter(String text, char delimiter, String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    /**
     * Mask bit 2 replaces startIndex with 0, and bit 4 forces ignoreCase to false; mask 6 searches
     * from the start, case-sensitive.
     */
    public static int indexOf(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, string, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    public static int indexOfChar(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, c, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /**
     * Limit 0 means no limit on the number of parts.
     */
    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
