/*
 * Maps each CastError constant to the string resource that explains that failure to the user, with
 * one switch case per constant.
 */
package app.misc;

import app.cast.CastError;
import com.tordarix.tiles.R;

/**
 * User-facing text for cast failures.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** The string resource that explains the given failure. */
    public static int describeError(CastError error) {
        // Any constant not listed falls to the generic unknown-error text. A null error throws
        // NullPointerException from the enum switch.
        switch (error) {
            case NO_DEVICE: return R.string.cast_error_no_device;
            case NO_NETWORK: return R.string.cast_error_no_network;
            case PROXY_UNAVAILABLE: return R.string.cast_error_proxy_unavailable;
            case DEVICE_UNREACHABLE: return R.string.cast_error_device_unreachable;
            case DEVICE_REJECTED: return R.string.cast_error_device_rejected;
            case PLAYBACK_ERROR: return R.string.cast_error_playback_error;
            case DEVICE_NO_FETCH: return R.string.cast_error_device_no_fetch;
            case SOURCE_UNREADABLE: return R.string.cast_error_source_unreadable;
            default: return R.string.cast_error_unknown;
        }
    }
}
