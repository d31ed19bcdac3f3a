/*
 * Turns the stored set of manually entered device addresses into devices: u reads the string set
 * under "manual_locations" from owner.settings' SharedPreferences, fetches each address with
 * DeviceDescriptionParser.fetchDevices and keeps the first device of each. Addresses whose fetch
 * throws, or that yield no device, are skipped without logging, so the result can be shorter than
 * the set.
 */
package app.cast;

import android.content.SharedPreferences;
import app.prefs.PreferenceStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Result;
import kotlin.collections.EmptySet;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

/**
 * Разрешить устройства из списка вручную заданных адресов.
 */
public final class ManualLocationsLoader extends T2.i implements Function2<Object, Object, Object> {

   public Object L$0;

   public ManualLocationsLoader(CastManager owner, Continuation continuation) {
      super(2, continuation);
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope) p1;
      return ((ManualLocationsLoader) s((Continuation) p2, scope)).u(Unit.INSTANCE);
   }

   @Override
   public final Continuation s(Continuation continuation, Object value) {
      ManualLocationsLoader loader = new ManualLocationsLoader(this.owner, continuation);
      loader.L$0 = value;
      return loader;
   }

   @Override
   public final Object u(Object object) {
      // Reads the "manual_locations" set, falling back to O2.v_2.M when nothing is stored. An
      // empty set returns EmptyList.INSTANCE without any fetch.
      ResultKt.throwOnFailure(object);
      CoroutineScope scope = (CoroutineScope) this.L$0;
      PreferenceStore settings = owner.settings;
      Set locations = EmptySet.INSTANCE;
      Set<String> stringSet = ((SharedPreferences) settings.preferences).getStringSet("manual_locations", locations);
      Set saved;
      if (stringSet != null) {
         // toSet copies the stored set, so the loop below iterates that copy rather than the
         // instance SharedPreferences returned.
         saved = CollectionsKt.toSet(stringSet);
      } else {
         saved = null;
      }
      if (saved != null) {
         locations = saved;
      }
      if (locations.isEmpty()) {
         return EmptyList.INSTANCE;
      }

      ArrayList list = new ArrayList<>();
      // Addresses are fetched one after another in this coroutine, so the total time grows with
      // their count; the result order follows the set's iteration order.
      for (String location : (Set<String>) locations) {
         Object devices;
         try {
            devices = DeviceDescriptionParser.INSTANCE.fetchDevices(location);
         } catch (Throwable e) {
            devices = ResultKt.createFailure(e);
         }
         if (devices instanceof Result.Failure) {
            devices = null;
         }

         List deviceList = (List) devices;
         DlnaDevice device;
         if (deviceList != null) {
            // A description listing several devices contributes only its first.
            device = (DlnaDevice) CollectionsKt.firstOrNull(deviceList);
         } else {
            device = null;
         }
         // No duplicate check: two addresses that describe the same device each add it.
         if (device != null) {
            list.add(device);
         }
      }

      return list;
   }

   public final CastManager owner;
}
