/*
 * Immutable profile of this device. Equality and hashing cover deviceId, name and meta, and the
 * version constant is identical for all instances.
 */
package app.lan;

import java.util.Objects;

import org.json.JSONObject;

/** This device's own profile; the app version is fixed at 0.1.0. */
public final class Self {
    public final String deviceId;
    public final String name;
    public final JSONObject meta;

    public Self(String deviceId, String name, JSONObject meta) {
        this.deviceId = deviceId;
        this.name = name;
        this.meta = meta;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Self)) {
            return false;
        }
        Self self = (Self) other;
        if (!Objects.equals(this.deviceId, self.deviceId)) {
            return false;
        }
        if (!Objects.equals(this.name, self.name)) {
            return false;
        }
        // Both sides of this check are the same literal, so it never rejects and the version never
        // separates two Self values.
        if (!"0.1.0".equals("0.1.0")) {
            return false;
        }
        if (!Objects.equals(this.meta, self.meta)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.deviceId.hashCode();
        // The fixed middle term is the same for every instance, so only deviceId, name and meta
        // vary the result. A null meta adds 0.
        return (((((result * 31) + this.name.hashCode()) * 31) + 45747957) * 31) + (this.meta == null ? 0 : this.meta.hashCode());
    }

    public String toString() {
        return "Self(deviceId=" + this.deviceId + ", name=" + this.name + ", appVersion=" + "0.1.0" + ", meta=" + this.meta + ")";
    }
}
