package app.viewer.tasks;

import android.net.Uri;

/** A document the viewer showed before: its uri and title. */
public final class HistoryEntry {
    public final Uri uri;
    public final String title;

    public HistoryEntry(Uri uri, String title) {
        this.uri = uri;
        this.title = title;
    }
}
