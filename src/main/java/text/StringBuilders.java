package text;

/**
 * toString helper for data classes whose last field is an int.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static String appendLast(StringBuilder sb, int value, String end) {
        return sb.append(value).append(end).toString();
    }
}
