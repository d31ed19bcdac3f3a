package app.format;

/** Outlined tail of a generated toString: appends the last value and the closing text. */
public final class MessageFormat {
    private MessageFormat() {
    }

    public static String appendValue(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
