package common;

/**
 * Helpers the data classes' hashCode and toString share.
 */
public final class Strings {
    private Strings() {
    }

    /** (acc + hash of s, 0 for null) * mul: one step of a data-class hashCode. */
    public static int mixHash(int acc, int mul, String s) {
        return (acc + (s == null ? 0 : s.hashCode())) * mul;
    }

    /** Appends the last value and the closing text and returns the whole string. */
    public static String appendLast(StringBuilder sb, String value, String end) {
        return sb.append(value).append(end).toString();
    }
}
