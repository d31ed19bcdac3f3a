/*
 * State naming a device and a media title, with no transport or position yet; equality and hash
 * use both fields.
 */
package app.cast;

public final class ConnectingState implements DeviceState {
    public final DlnaDevice device;
    public final String title;

    /**
     * Parameters are the device first, then the title.
     */
    public ConnectingState(DlnaDevice dlnaDevice, String str) {
        a3.g_2.e("title", str);
        this.device = dlnaDevice;
        this.title = str;
    }

    @Override
    public final DlnaDevice getDevice() {
        return this.device;
    }

    @Override
    public final String toString() {
        return "Connecting(device=" + this.device + ", title=" + this.title + ")";
    }

    @Override
    public final int hashCode() {
        // Calls device.hashCode() directly, so hashing needs a non-null device.
        return this.title.hashCode() + (this.device.hashCode() * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectingState)) {
            return false;
        }
        ConnectingState connectingState = (ConnectingState) obj;
        if (!a3.g_2.a(this.device, connectingState.device)) {
            return false;
        }
        return a3.g_2.a(this.title, connectingState.title);
    }
}
