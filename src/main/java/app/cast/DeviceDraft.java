package app.cast;

/**
 * Mutable holder whose fields stay null until set. Unlike DlnaDevice, it has no controlUrl.
 */
public final class DeviceDraft {
    public String usn;
    public String friendlyName;
    public String manufacturer;
    public String modelName;
    public String location;
}
