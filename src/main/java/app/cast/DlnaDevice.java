/*
 * Describes one DLNA renderer by its usn, friendly name, optional manufacturer and model, location
 * and control URL, and derives the text shown for it. getDisplayName falls back from friendly name
 * to model name to host name, and getHostName takes the host out of location. Equality and hash
 * cover all six fields.
 */
package app.cast;

import common.Strings;

import java.net.URI;
import kotlin.Result;
import kotlin.ResultKt;

public final class DlnaDevice {
    public final String controlUrl;
    public final String friendlyName;
    public final String location;
    public final String manufacturer;
    public final String modelName;
    public final String usn;

    /**
     * Parameters follow field order: usn, friendlyName, manufacturer, modelName, location,
     * controlUrl.
     */
    public DlnaDevice(String str, String str2, String str3, String str4, String str5, String str6) {
        a3.g_2.e("usn", str);
        a3.g_2.e("location", str5);
        a3.g_2.e("controlUrl", str6);
        this.usn = str;
        this.friendlyName = str2;
        this.manufacturer = str3;
        this.modelName = str4;
        this.location = str5;
        this.controlUrl = str6;
    }

    /**
     * Each candidate passes through i3.i.H0; when i3.i.j0 returns true for the friendly name the
     * model name is tried, a null model becoming the empty string, and when it returns true again
     * the host name is returned.
     */
    public final String getDisplayName() {
        String trim = i3.i.H0(this.friendlyName).toString();
        if (i3.i.j0(trim)) {
            String str = this.modelName;
            trim = str != null ? i3.i.H0(str).toString() : null;
            if (trim == null) {
                trim = "";
            }
        }
        return i3.i.j0(trim) ? getHostName() : trim;
    }

    /**
     * Parses location as a URI and returns its host; a parse failure or a URI without a host part
     * gives the empty string instead of throwing.
     */
    public final String getHostName() {
        Object m;
        try {
            m = new URI(this.location).getHost();
        } catch (Throwable th) {
            m = ResultKt.createFailure(th);
        }
        // A Result.Failure stands for the caught throwable and maps to null, like a missing host.
        String str = (String) (m instanceof Result.Failure ? null : m);
        return str == null ? "" : str;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DlnaDevice(usn=");
        sb.append(this.usn);
        sb.append(", friendlyName=");
        sb.append(this.friendlyName);
        sb.append(", manufacturer=");
        sb.append(this.manufacturer);
        sb.append(", modelName=");
        sb.append(this.modelName);
        sb.append(", location=");
        sb.append(this.location);
        sb.append(", controlUrl=");
        sb.append(this.controlUrl);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        // Mixes usn, friendlyName, manufacturer, modelName, location and controlUrl in that order
        // with multiplier 31; a null manufacturer or modelName adds 0.
        int mixHash = Strings.mixHash(this.usn.hashCode() * 31, 31, this.friendlyName);
        String str = this.manufacturer;
        int hashCode = (mixHash + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.modelName;
        return this.controlUrl.hashCode() + Strings.mixHash((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31, 31, this.location);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DlnaDevice)) {
            return false;
        }
        // Fields are tested in the same order hashCode uses, returning false at the first one
        // a3.g_2.a rejects.
        DlnaDevice dlnaDevice = (DlnaDevice) obj;
        if (!a3.g_2.a(this.usn, dlnaDevice.usn)) {
            return false;
        }
        if (!a3.g_2.a(this.friendlyName, dlnaDevice.friendlyName)) {
            return false;
        }
        if (!a3.g_2.a(this.manufacturer, dlnaDevice.manufacturer)) {
            return false;
        }
        if (!a3.g_2.a(this.modelName, dlnaDevice.modelName)) {
            return false;
        }
        if (!a3.g_2.a(this.location, dlnaDevice.location)) {
            return false;
        }
        return a3.g_2.a(this.controlUrl, dlnaDevice.controlUrl);
    }
}
