package app.browser.tasks;

/** One media stream seen in the page's traffic: its URL, kind, Accept value, page, times seen and when. */
public final class TabInfo {
    public final String url;
    public final StreamType kind;
    public final String mimeType;
    public final String referer;
    public final int hits;
    public final long time;

    public TabInfo(String url, StreamType kind, String mimeType, String referer, int hits, long time) {
        this.url = url;
        this.kind = kind;
        this.mimeType = mimeType;
        this.referer = referer;
        this.hits = hits;
        this.time = time;
    }
}
