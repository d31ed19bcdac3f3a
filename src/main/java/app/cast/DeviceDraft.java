package app.cast;

/**
 * Mutable holder whose fields stay null until set. avTransportUrl is the raw AVTransport controlURL,
 * resolved into DlnaDevice.controlUrl when the device closes.
 */
public final class DeviceDraft {
    public String usn;
    public String friendlyName;
    public String manufacturer;
    public String modelName;
    public String location;
    public String avTransportUrl;
}
