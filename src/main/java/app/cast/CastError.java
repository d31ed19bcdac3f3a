/*
 * Enumerates the kinds of cast failure, ending with UNKNOWN.
 */
package app.cast;

public enum CastError {
    NO_DEVICE,
    NO_NETWORK,
    PROXY_UNAVAILABLE,
    DEVICE_UNREACHABLE,
    DEVICE_REJECTED,
    PLAYBACK_ERROR,
    DEVICE_NO_FETCH,
    SOURCE_UNREADABLE,
    UNKNOWN
}
