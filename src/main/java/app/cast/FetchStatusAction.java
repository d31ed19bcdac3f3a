/*
 * Asks the renderer's AvTransportService for transport info through getTransportInfo and hands
 * back whatever it returns; exceptions from the service are not caught and reach the coroutine's
 * caller.
 */
package app.cast;

import app.emoji.AvTransportService;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Запрашивает у рендерера состояние транспорта.
 */
public final class FetchStatusAction extends T2.i implements Function2<Object, Object, Object> {

   public FetchStatusAction(AvTransportService service, Continuation continuation) {
      super(2, continuation);
      this.$service = service;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope) p1;
      return ((FetchStatusAction) s((Continuation) p2, scope)).u(Unit.INSTANCE);
   }

   @Override
   public final Continuation s(Continuation continuation, Object value) {
      // The copy carries only the service; the scope argument is not kept.
      return new FetchStatusAction(this.$service, continuation);
   }

   @Override
   public final Object u(Object object) {
      // Rethrows a failed resume value before the service is called.
      ResultKt.throwOnFailure(object);

      return this.$service.getTransportInfo();
   }

   public final AvTransportService $service;
}
