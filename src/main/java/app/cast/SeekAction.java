/*
 * Sends an AVTransport Seek for a playback position to the renderer: u clamps the position at
 * zero, formats it as hours, minutes and seconds, and passes InstanceID, Unit and Target in that
 * order to sendSoapAction, returning its result.
 */
package app.cast;

import app.emoji.AvTransportService;
import java.util.Arrays;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import pair.NameValuePair;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

/**
 * Перемотка на позицию в секундах (отрицательная считается нулём).
 */
public final class SeekAction extends T2.i implements Function2<Object, Object, Object> {

   public SeekAction(AvTransportService service, int positionSec, Continuation continuation) {
      super(2, continuation);
      this.$service = service;
      this.$positionSec = positionSec;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope) p1;
      return ((SeekAction) this.s((Continuation) p2, scope)).u(Unit.INSTANCE);
   }

   @Override
   public final Continuation s(Continuation continuation, Object object) {
      // The scope argument is not kept; the copy holds only service and position.
      return new SeekAction(this.$service, this.$positionSec, continuation);
   }

   @Override
   public final Object u(Object object) {
      ResultKt.throwOnFailure(object);
      AvTransportService service = this.$service;
      NameValuePair instanceId = new NameValuePair("InstanceID", "0");
      NameValuePair unit = new NameValuePair("Unit", "REL_TIME");
      int position = this.$positionSec;
      // Negative positions are clamped, e.g. -5 seeks to 00:00:00.
      if (position < 0) {
         position = 0;
      }
      NameValuePair[] arguments = new NameValuePair[3];
      arguments[0] = instanceId;
      arguments[1] = unit;
      // 3725 s becomes 3725/3600 = 1 h, 3725 % 3600 / 60 = 2 min and 3725 % 60 = 5 s, so Target is
      // "01:02:05"; %02d only pads, so 360000 s gives "100:00:00".
      String target = String.format("%02d:%02d:%02d",
              Arrays.copyOf(new Object[]{Integer.valueOf(position / 3600), Integer.valueOf(position % 3600 / 60),
              Integer.valueOf(position % 60)}, 3));
      arguments[2] = new NameValuePair("Target", target);
      return service.sendSoapAction("Seek", CollectionsKt.listOf(arguments));
   }

   public final AvTransportService $service;
   public final int $positionSec;
}
