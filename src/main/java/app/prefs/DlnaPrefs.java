/*
 * Stores one DlnaDevice in the cast_prefs file and restores it. rememberDevice writes six fields
 * under last_* keys in one edit, and getLastDevice rebuilds a device from those keys.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.cast.DlnaDevice;

/**
 * Remembers the last renderer a cast reached, in the cast preferences.
 */
public final class DlnaPrefs extends PreferenceStore {
    public DlnaPrefs(Context context) {
        super(context);
    }

    public void rememberDevice(DlnaDevice device) {
        // Each call overwrites all six keys. Passing null to putString removes that key, and
        // getLastDevice's null checks depend on this.
        preferences.edit()
                .putString("last_usn", device.usn)
                .putString("last_name", device.friendlyName)
                .putString("last_manufacturer", device.manufacturer)
                .putString("last_model", device.modelName)
                .putString("last_location", device.location)
                .putString("last_control_url", device.controlUrl)
                .apply();
    }

    /** The remembered renderer, or null when none was stored. */
    public DlnaDevice getLastDevice() {
        SharedPreferences p = preferences;
        String usn = p.getString("last_usn", null);
        String location = p.getString("last_location", null);
        String controlUrl = p.getString("last_control_url", null);
        // Without a stored usn, location or controlUrl, no device is returned. A missing name
        // becomes the empty string, while manufacturer and model may stay null.
        if (usn == null || location == null || controlUrl == null) {
            return null;
        }
        return new DlnaDevice(usn, p.getString("last_name", ""), p.getString("last_manufacturer", null),
                p.getString("last_model", null), location, controlUrl);
    }
}
