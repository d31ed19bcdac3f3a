/*
 * Stateless static helpers: two build text and one folds a string's hash into a running value.
 */
package app.tasks;

/**
 * String steps of the value classes' hashCode and toString.
 */
public final class StringOps {
    private StringOps() {
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static int combineHash(int acc, int multiplier, String value) {
        // A null string counts as 0; otherwise, e.g. acc 1, "a" (hash 97), multiplier 31 gives (1
        // + 97) * 31 = 3038.
        return (acc + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /**
     * The value and suffix stay appended in the caller's builder after this returns.
     */
    public static String appendSuffix(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
