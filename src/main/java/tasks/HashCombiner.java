package tasks;

/** The hashCode step of the data-class entities: the running hash plus the string's hash, times the multiplier. */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static int combine(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
