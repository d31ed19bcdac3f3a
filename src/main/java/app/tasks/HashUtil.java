package app.tasks;

/** Outlined step of a data-class hashCode: adds a string's hash to the running value and multiplies. */
public final class HashUtil {
    private HashUtil() {
    }

    public static int combine(int acc, int multiplier, String value) {
        return (acc + value.hashCode()) * multiplier;
    }
}
