/*
 * Shared contract of the cast session states: each exposes the device it concerns.
 */
package app.cast;

public interface DeviceState {
    DlnaDevice getDevice();
}
