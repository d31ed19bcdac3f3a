package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cast feature's preferences (file "cast_prefs"): key "manual_locations" holds the
 * description URLs added by address.
 */
public class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences("cast_prefs", Context.MODE_PRIVATE);
    }
}
