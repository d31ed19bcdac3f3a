package app.tasks;

/** Message text of the fragment-argument producers: the three parts joined. */
public final class Messages {
    private Messages() {
    }

    public static String format(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }
}
