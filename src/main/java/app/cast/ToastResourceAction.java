/*
 * Shows a long toast of one fixed string resource in owner.context; like ToastErrorAction it needs
 * a Looper thread, and invoke returns Unit.INSTANCE regardless of what u returns.
 */
package app.cast;

import android.widget.Toast;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Показывает фиксированное сообщение из ресурсов.
 */
public final class ToastResourceAction extends T2.i implements Function2<Object, Object, Object> {

   public ToastResourceAction(CastManager owner, Continuation continuation) {
      super(2, continuation);
      this.owner = owner;
      // The id is set here rather than passed in, so every instance, including copies made by s,
      // shows the same message.
      this.messageId = 2131820643;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope) p1;
      ToastResourceAction action = (ToastResourceAction) s((Continuation) p2, scope);
      Unit unit = Unit.INSTANCE;
      action.u(unit);
      return unit;
   }

   @Override
   public final Continuation s(Continuation continuation, Object value) {
      // Only owner is passed on; the copy's constructor sets messageId again.
      return new ToastResourceAction(this.owner, continuation);
   }

   @Override
   public final Object u(Object object) {
      ResultKt.throwOnFailure(object);

      Toast.makeText(owner.context, this.messageId, Toast.LENGTH_LONG).show();
      return Unit.INSTANCE;
   }

   public final CastManager owner;
   public final int messageId;
}
