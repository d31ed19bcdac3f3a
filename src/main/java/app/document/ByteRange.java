package app.document;

/** First range of an HTTP Range header: start byte in {@code bits}, inclusive end (or null for open) in {@code next}. */
public final class ByteRange {
    public final long bits;
    public final Long next;

    public ByteRange(long bits, Long next) {
        this.bits = bits;
        this.next = next;
    }
}
