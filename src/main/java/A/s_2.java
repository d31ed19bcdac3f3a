package A;

import common.Strings;

/**
 * The data classes' hashCode/toString helpers under their short name (same as common.Strings).
 */
public final class s_2 {
    private s_2() {
    }

    public static int c(int acc, int mul, String s) {
        return Strings.mixHash(acc, mul, s);
    }

    public static String j(StringBuilder sb, String value, String end) {
        return Strings.appendLast(sb, value, end);
    }
}
