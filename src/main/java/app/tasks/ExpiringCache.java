package app.tasks;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Viewer activity table: client key to the time it was last seen (elapsed millis).
 */
public final class ExpiringCache extends ConcurrentHashMap<String, Long> {
}
