package app.cast;

import app.emoji.AvTransportService;

/**
 * Запрашивает у рендерера состояние транспорта для чтения позиции.
 */
public final class FetchPositionAction extends T2.i implements Z2.p_2 {

   public FetchPositionAction(AvTransportService service, R2.d_2 continuation) {
      super(2, continuation);
      this.$service = service;
   }

   @Override
   public final Object k(Object p1, Object p2) {
      j3.z_2 scope = (j3.z_2) p1;
      return ((FetchPositionAction) s((R2.d_2) p2, scope)).u(N2.j.a);
   }

   @Override
   public final R2.d_2 s(R2.d_2 continuation, Object value) {
      return new FetchPositionAction(this.$service, continuation);
   }

   @Override
   public final Object u(Object object) {
      A3.d_2.Q(object);

      // Sends the same getTransportInfo request as FetchStatusAction. Any position has to be taken
      // by the caller from that result.
      return this.$service.getTransportInfo();
   }

   public final AvTransportService $service;
}
