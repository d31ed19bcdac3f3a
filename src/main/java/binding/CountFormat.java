/*
 * Builds prefix + count + suffix; for example, 3 with "(" and ")" gives "(3)".
 */
package binding;

public final class CountFormat {
    private CountFormat() {
    }

    public static String format(int count, String prefix, String suffix) {
        return prefix + count + suffix;
    }
}
