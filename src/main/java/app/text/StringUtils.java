/*
 * Each method is a one-line static call, so Java code can reach Kotlin extension functions without
 * spelling out their default arguments. The substring helpers return the whole input when the
 * delimiter is absent, contains and split match case-sensitively, and split passes limit 0,
 * meaning no limit.
 */
package app.text;

import java.util.List;

import kotlin.text.StringsKt;

/** Kotlin's StringsKt under the written names; unwrap is removeSurrounding with a double quote. */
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
     * A negative count throws IllegalArgumentException; a count past the end returns the whole
     * string.
     */
    public static String take(String text, int count) {
        return StringsKt.take(text, count);
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    public static String removeSuffix(String text, CharSequence suffix) {
        return StringsKt.removeSuffix(text, suffix);
    }

    /**
     * Here the caller chooses what comes back when the delimiter is missing.
     */
    public static String substringAfter(String text, char delimiter, String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    /**
     * "a/b/c" with '/' gives "c"; "abc" has no '/' and comes back unchanged.
     */
    public static String substringAfterLast(String text, char delimiter) {
        return StringsKt.substringAfterLast(text, delimiter, text);
    }

    /**
     * "a.b.c" with '.' gives "a"; with no '.' the text is returned as is.
     */
    public static String substringBefore(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static String substringBeforeLast(String text, char delimiter) {
        return StringsKt.substringBeforeLast(text, delimiter, text);
    }

    /**
     * With ignoreCase false, "Abc" does not contain "ab".
     */
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean contains(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    public static List<String> split(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static void requireNonNegativeLimit(int limit) {
        StringsKt.requireNonNegativeLimit(limit);
    }

    // Strips the JSON quotes that evaluateJavascript puts around a string result.
    public static String unwrap(String text) {
        // Both ends must carry the quote and the text must be at least two characters long:
        // "\"hi\"" becomes hi, while "\"hi" and "\"" are unchanged.
        return StringsKt.removeSurrounding(text, "\"");
    }
}
