package app.cast;

import android.content.SharedPreferences;
import app.prefs.PreferenceStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Разрешить устройства из списка вручную заданных адресов.
 */
public final class ManualLocationsLoader extends T2.i implements Z2.p_2 {

   public Object L$0;

   public ManualLocationsLoader(CastManager owner, R2.d_2 continuation) {
      super(2, continuation);
      this.owner = owner;
   }

   @Override
   public final Object k(Object p1, Object p2) {
      j3.z_2 scope = (j3.z_2) p1;
      return ((ManualLocationsLoader) s((R2.d_2) p2, scope)).u(N2.j.a);
   }

   @Override
   public final R2.d_2 s(R2.d_2 continuation, Object value) {
      ManualLocationsLoader loader = new ManualLocationsLoader(this.owner, continuation);
      loader.L$0 = value;
      return loader;
   }

   @Override
   public final Object u(Object object) {
      // Reads the "manual_locations" set, falling back to O2.v_2.M when nothing is stored. An
      // empty set returns O2.t_2.M without any fetch.
      A3.d_2.Q(object);
      j3.z_2 scope = (j3.z_2) this.L$0;
      PreferenceStore settings = owner.settings;
      Set locations = O2.v_2.M;
      Set<String> stringSet = ((SharedPreferences) settings.preferences).getStringSet("manual_locations", locations);
      Set saved;
      if (stringSet != null) {
         saved = O2.k_2.v0(stringSet);
      } else {
         saved = null;
      }
      if (saved != null) {
         locations = saved;
      }
      if (locations.isEmpty()) {
         return O2.t_2.M;
      }

      ArrayList list = new ArrayList<>();
      // Locations are fetched one after another, so the total time grows with the number of saved
      // addresses. A location that fails or yields no device is skipped, and each location adds at
      // most one device.
      for (String location : (Set<String>) locations) {
         Object devices;
         try {
            devices = SsdpDiscovery.fetchDevices(location);
         } catch (Throwable e) {
            devices = A3.d_2.r(e);
         }
         if (devices instanceof N2.e_2) {
            devices = null;
         }

         List deviceList = (List) devices;
         DlnaDevice device;
         if (deviceList != null) {
            device = (DlnaDevice) O2.k_2.b0(deviceList);
         } else {
            device = null;
         }
         if (device != null) {
            list.add(device);
         }
      }

      return list;
   }

   public final CastManager owner;
}
