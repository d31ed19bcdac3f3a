/*
 * Idle state with no data, shared through INSTANCE; equals accepts any IdleState and hashCode is a
 * fixed constant, so every instance compares and hashes alike.
 */
package app.cast;

import app.util.CompatUtils;

public final class IdleState implements DeviceState {
    public static final IdleState INSTANCE = new IdleState();

    @Override
    public final DlnaDevice getDevice() {
        return CompatUtils.getRootOrNull(this);
    }

    @Override
    public final String toString() {
        return "Idle";
    }

    @Override
    public final int hashCode() {
        return 1813667869;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof IdleState);
    }
}
