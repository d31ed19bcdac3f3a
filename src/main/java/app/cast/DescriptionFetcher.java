/*
 * Fetches the device list for one description URL inside a coroutine: invoke receives the scope
 * and continuation, s builds a fresh copy holding the scope in L$0, and u calls
 * DeviceDescriptionParser.fetchDevices and returns its list, or EmptyList.INSTANCE when that call
 * throws.
 */
package app.cast;

import android.util.Log;
import java.util.List;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Result;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.EmptyList;

/**
 * Прочитать описание устройства по {@code url}.
 */
public final class DescriptionFetcher extends T2.i implements Function2<Object, Object, Object> {
   public final String $url;

   public Object L$0;

   public DescriptionFetcher(String url, Continuation continuation) {
      super(2, continuation);
      this.$url = url;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope) p1;
      return ((DescriptionFetcher) s((Continuation) p2, scope)).u(Unit.INSTANCE);
   }

   @Override
   public final Continuation s(Continuation continuation, Object value) {
      DescriptionFetcher fetcher = new DescriptionFetcher(this.$url, continuation);
      fetcher.L$0 = value;
      return fetcher;
   }

   @Override
   public final Object u(Object object) {
      String url = this.$url;
      // A resume value that is a Result.Failure is rethrown here, before fetchDevices is ever
      // called.
      ResultKt.throwOnFailure(object);
      CoroutineScope scope = (CoroutineScope) this.L$0;
      Object devices;
      // Catching Throwable, not just Exception, turns every error from fetchDevices into a
      // Result.Failure held in devices, so nothing thrown by the fetch escapes u.
      try {
         devices = DeviceDescriptionParser.INSTANCE.fetchDevices(url);
      } catch (Throwable e) {
         devices = ResultKt.createFailure(e);
      }

      // A failed fetch is only logged, with the URL, under the "SsdpDiscovery" tag. The caller
      // receives EmptyList.INSTANCE in its place and cannot tell a failure from that value.
      Throwable error = N2.f_2.a(devices);
      if (error != null) {
         Log.w("SsdpDiscovery", "\u63cf\u8ff0\u6293\u53d6\u5931\u8d25 " + url + ": " + error);
      }

      List empty = EmptyList.INSTANCE;
      return devices instanceof Result.Failure ? empty : devices;
   }
}
