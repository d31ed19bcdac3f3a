package app.browser.tasks;

/** Kind of a detected media stream; a higher priority is the better cast source. */
public enum StreamType {
    HLS("HLS", 3),
    DASH("DASH", 2),
    PROGRESSIVE("视频", 1),
    SEGMENT("分片", 0);

    public final String label;
    public final int priority;

    StreamType(String label, int priority) {
        this.label = label;
        this.priority = priority;
    }
}
