/*
 * Snapshot of a running cast session: the DlnaDevice, the media title, the transport state string,
 * and the playback position and duration in seconds. isPaused reads the transport string, and
 * withTransport builds an updated copy for the same device and title. equals, hashCode and
 * toString cover all five fields.
 */
package app.cast;

import common.Strings;
import text.StringBuilders;

public final class ActiveState implements DeviceState {
    public final DlnaDevice device;
    public final int durationSec;
    public final int positionSec;
    public final String title;
    public final String transport;

    /**
     * Arguments go in the order device, title, transport, positionSec, durationSec.
     */
    public ActiveState(DlnaDevice dlnaDevice, String str, String str2, int i, int i2) {
        a3.g_2.e("title", str);
        this.device = dlnaDevice;
        this.title = str;
        this.transport = str2;
        this.positionSec = i;
        this.durationSec = i2;
    }

    @Override
    public final DlnaDevice getDevice() {
        return this.device;
    }

    /**
     * Reports paused only when a3.g_2.a returns true for transport and the literal
     * PAUSED_PLAYBACK; every other transport string counts as not paused.
     */
    public final boolean isPaused() {
        return a3.g_2.a(this.transport, "PAUSED_PLAYBACK");
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Active(device=");
        sb.append(this.device);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", transport=");
        sb.append(this.transport);
        sb.append(", positionSec=");
        sb.append(this.positionSec);
        sb.append(", durationSec=");
        return StringBuilders.appendLast(sb, this.durationSec, ")");
    }

    @Override
    public final int hashCode() {
        // Folds device, title, transport, positionSec and durationSec in that order with
        // multiplier 31, the same five fields equals checks.
        return Integer.hashCode(this.durationSec) + ((Integer.hashCode(this.positionSec) + Strings.mixHash(Strings.mixHash(this.device.hashCode() * 31, 31, this.title), 31, this.transport)) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActiveState)) {
            return false;
        }
        ActiveState activeState = (ActiveState) obj;
        if (!a3.g_2.a(this.device, activeState.device)) {
            return false;
        }
        if (!a3.g_2.a(this.title, activeState.title)) {
            return false;
        }
        if (!a3.g_2.a(this.transport, activeState.transport)) {
            return false;
        }
        if (this.positionSec != activeState.positionSec) {
            return false;
        }
        return this.durationSec == activeState.durationSec;
    }

    /**
     * Keeps device and title from activeState and takes transport, positionSec and durationSec
     * from str, i and i2; activeState is left as it was because its fields are final.
     */
    public static ActiveState withTransport(ActiveState activeState, String str, int i, int i2) {
        DlnaDevice dlnaDevice = activeState.device;
        String str2 = activeState.title;
        a3.g_2.e("device", dlnaDevice);
        a3.g_2.e("title", str2);
        return new ActiveState(dlnaDevice, str2, str, i, i2);
    }
}
