/*
 * Shows a long toast, in owner.context, with the text AppUtils.describeError produces for the
 * stored CastError. Toast.makeText needs a thread with a Looper, so this must run on one, such as
 * the main thread.
 */
package app.cast;

import android.widget.Toast;
import app.misc.AppUtils;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Показывает описание ошибки во всплывающем сообщении.
 */
public final class ToastErrorAction extends T2.i implements Function2<Object, Object, Object> {
   public final CastManager owner;
   public final CastError $error;

   public ToastErrorAction(CastManager owner, CastError error, Continuation continuation) {
      super(2, continuation);
      this.owner = owner;
      this.$error = error;
   }

   /**
    * k drops the result of u and always returns Unit.INSTANCE.
    */
   @Override
   public final Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope) p1;
      ToastErrorAction action = (ToastErrorAction) s((Continuation) p2, scope);
      Unit unit = Unit.INSTANCE;
      action.u(unit);
      return unit;
   }

   @Override
   public final Continuation s(Continuation continuation, Object value) {
      // The copy reuses the same owner and error; the scope argument is not kept.
      return new ToastErrorAction(this.owner, this.$error, continuation);
   }

   @Override
   public final Object u(Object object) {
      // A failed resume value is rethrown and no toast is shown.
      ResultKt.throwOnFailure(object);

      Toast.makeText(owner.context, AppUtils.describeError(this.$error), Toast.LENGTH_LONG)
            .show();

      return Unit.INSTANCE;
   }
}
