/*
 * Records recent URLs in a buffer capped at capacity, skipping null, empty and repeated-newest
 * URLs.
 */
package history;

import collections.LogBuffer;

/** The URLs the browser went through recently, oldest dropped beyond the capacity. */
public final class ECBlocks {
    public final int capacity;
    public final LogBuffer<String> buffer = new LogBuffer<>();
    /**
     * Same object as buffer, not a copy.
     */
    public final LogBuffer<String> entries = buffer;

    public ECBlocks(int capacity) {
        this.capacity = capacity;
    }

    public void record(String url) {
        if (url == null || url.isEmpty() || url.equals(buffer.peekLast())) {
            return;
        }
        buffer.offer(url);
        // Trims from the front, e.g. capacity 2 plus a third URL drops the first.
        while (buffer.size() > capacity) {
            buffer.poll();
        }
    }

    public void add(String url) {
        record(url);
    }
}
