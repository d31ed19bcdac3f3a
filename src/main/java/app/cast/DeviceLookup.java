/*
 * Resolves one device-description URL to at most one DlnaDevice: invoke passes the scope through s
 * into a new copy's L$0, and u calls DeviceDescriptionParser.fetchDevices, wrapping any thrown
 * error as a Result.Failure so the fetch itself never throws out of u.
 */
package app.cast;

import java.util.List;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Result;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

/**
 * Разрешить DLNA-устройство по URL его описания.
 */
public final class DeviceLookup extends T2.i implements Function2<Object, Object, Object> {
   public final String $deviceDescriptionUrl;

   public Object L$0;

   public DeviceLookup(String deviceDescriptionUrl, Continuation continuation) {
      super(2, continuation);
      this.$deviceDescriptionUrl = deviceDescriptionUrl;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope) p1;
      return ((DeviceLookup) s((Continuation) p2, scope)).u(Unit.INSTANCE);
   }

   @Override
   public final Continuation s(Continuation continuation, Object value) {
      DeviceLookup lookup = new DeviceLookup(this.$deviceDescriptionUrl, continuation);
      lookup.L$0 = value;
      return lookup;
   }

   @Override
   public final Object u(Object object) {
      ResultKt.throwOnFailure(object);
      CoroutineScope scope = (CoroutineScope) this.L$0;
      String url = this.$deviceDescriptionUrl;
      Object devices;
      try {
         devices = DeviceDescriptionParser.INSTANCE.fetchDevices(url);
      } catch (Throwable e) {
         devices = ResultKt.createFailure(e);
      }

      // A failure becomes null here and is not logged, unlike in DescriptionFetcher, so the caller
      // gets null both for a failed fetch and for an empty list and cannot see the error.
      List list = (List) (devices instanceof Result.Failure ? null : devices);
      // With no list the result is null. Otherwise the device is the list's first, if it has one.
      return list != null ? (DlnaDevice) CollectionsKt.firstOrNull(list) : null;
   }
}
