package app.cast;

import android.util.Log;

/**
 * Прочитать описание устройства по {@code url}.
 */
public final class DescriptionFetcher extends T2.i implements Z2.p_2 {
   /**
    * Unlike DeviceLookup, this returns the whole device list rather than one device.
    */
   public final String $url;

   public Object L$0;

   public DescriptionFetcher(String url, R2.d_2 continuation) {
      super(2, continuation);
      this.$url = url;
   }

   @Override
   public final Object k(Object p1, Object p2) {
      j3.z_2 scope = (j3.z_2) p1;
      return ((DescriptionFetcher) s((R2.d_2) p2, scope)).u(N2.j.a);
   }

   @Override
   public final R2.d_2 s(R2.d_2 continuation, Object value) {
      DescriptionFetcher fetcher = new DescriptionFetcher(this.$url, continuation);
      fetcher.L$0 = value;
      return fetcher;
   }

   @Override
   public final Object u(Object object) {
      String url = this.$url;
      A3.d_2.Q(object);
      j3.z_2 scope = (j3.z_2) this.L$0;
      Object devices;
      try {
         devices = SsdpDiscovery.fetchDevices(url);
      } catch (Throwable e) {
         devices = A3.d_2.r(e);
      }

      // A failed fetch is only logged, with the URL, under the "SsdpDiscovery" tag. The caller
      // receives O2.t_2.M in its place and cannot tell a failure from that value.
      Throwable error = N2.f_2.a(devices);
      if (error != null) {
         Log.w("SsdpDiscovery", "\u63cf\u8ff0\u6293\u53d6\u5931\u8d25 " + url + ": " + error);
      }

      O2.t_2 empty = O2.t_2.M;
      return devices instanceof N2.e_2 ? empty : devices;
   }
}
