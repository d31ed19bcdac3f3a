package app.tasks;

import java.util.LinkedHashMap;

/** The browser's detected streams: every candidate by URL, and the one selected for casting. */
public final class SyncHolder {
    public final Object lock = new Object();
    public final LinkedHashMap tabs = new LinkedHashMap();
    public Object current;
}
