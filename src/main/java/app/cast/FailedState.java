/*
 * Failed cast state carrying a CastError reason and a detail text, with no device field of its
 * own; getDevice defers to CompatUtils.getRootOrNull.
 */
package app.cast;

import common.Strings;
import app.util.CompatUtils;

public final class FailedState implements DeviceState {
    public final String detail;
    public final CastError reason;

    /**
     * A null detail is allowed by hashCode, which then adds 0 for it.
     */
    public FailedState(CastError castError, String str) {
        a3.g_2.e("reason", castError);
        this.reason = castError;
        this.detail = str;
    }

    @Override
    public final DlnaDevice getDevice() {
        return CompatUtils.getRootOrNull(this);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Failed(reason=");
        sb.append(this.reason);
        sb.append(", detail=");
        return Strings.appendLast(sb, this.detail, ")");
    }

    @Override
    public final int hashCode() {
        int hashCode = this.reason.hashCode() * 31;
        String str = this.detail;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FailedState)) {
            return false;
        }
        FailedState failedState = (FailedState) obj;
        // reason is compared by reference with !=, while detail goes through a3.g_2.a.
        if (this.reason != failedState.reason) {
            return false;
        }
        return a3.g_2.a(this.detail, failedState.detail);
    }
}
