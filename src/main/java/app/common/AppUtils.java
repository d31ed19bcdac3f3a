package app.common;

import app.cast.CastError;

/**
 * The cast picker's name for {@link app.misc.AppUtils#describeError}.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static int getReasonResId(CastError error) {
        return app.misc.AppUtils.describeError(error);
    }
}
