package app.cast;

import app.emoji.AvTransportService;
import java.util.Arrays;

/**
 * Перемотка на позицию в секундах (отрицательная считается нулём).
 */
public final class SeekAction extends T2.i implements Z2.p_2 {

   public SeekAction(AvTransportService service, int positionSec, R2.d_2 continuation) {
      super(2, continuation);
      this.$service = service;
      this.$positionSec = positionSec;
   }

   @Override
   public final Object k(Object p1, Object p2) {
      j3.z_2 scope = (j3.z_2) p1;
      return ((SeekAction) this.s((R2.d_2) p2, scope)).u(N2.j.a);
   }

   @Override
   public final R2.d_2 s(R2.d_2 continuation, Object object) {
      return new SeekAction(this.$service, this.$positionSec, continuation);
   }

   @Override
   public final Object u(Object object) {
      A3.d_2.Q(object);
      AvTransportService service = this.$service;
      N2.d_2 instanceId = new N2.d_2("InstanceID", "0");
      N2.d_2 unit = new N2.d_2("Unit", "REL_TIME");
      int position = this.$positionSec;
      // A negative position becomes 0 before formatting.
      if (position < 0) {
         position = 0;
      }
      N2.d_2[] arguments = new N2.d_2[3];
      arguments[0] = instanceId;
      arguments[1] = unit;
      // Formats seconds as HH:MM:SS for REL_TIME. For example, 3725 gives "01:02:05", while hours
      // above 99 take more digits, so 360000 gives "100:00:00".
      String target = String.format("%02d:%02d:%02d",
              Arrays.copyOf(new Object[]{Integer.valueOf(position / 3600), Integer.valueOf(position % 3600 / 60),
              Integer.valueOf(position % 60)}, 3));
      arguments[2] = new N2.d_2("Target", target);
      return service.sendSoapAction("Seek", O2.l_2.N(arguments));
   }

   public final AvTransportService $service;
   public final int $positionSec;
}
