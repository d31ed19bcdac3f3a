package app.cast;

import android.widget.Toast;
import app.misc.AppUtils;

/**
 * Показывает описание ошибки во всплывающем сообщении.
 */
public final class ToastErrorAction extends T2.i implements Z2.p_2 {
   /**
    * owner supplies the context for the toast.
    */
   public final CastManager owner;
   public final CastError $error;

   public ToastErrorAction(CastManager owner, CastError error, R2.d_2 continuation) {
      super(2, continuation);
      this.owner = owner;
      this.$error = error;
   }

   /**
    * k drops the result of u and always returns N2.j.a.
    */
   @Override
   public final Object k(Object p1, Object p2) {
      j3.z_2 scope = (j3.z_2) p1;
      ToastErrorAction action = (ToastErrorAction) s((R2.d_2) p2, scope);
      N2.j unit = N2.j.a;
      action.u(unit);
      return unit;
   }

   @Override
   public final R2.d_2 s(R2.d_2 continuation, Object value) {
      return new ToastErrorAction(this.owner, this.$error, continuation);
   }

   @Override
   public final Object u(Object object) {
      A3.d_2.Q(object);

      // Toast.makeText needs a thread with a Looper, so this action must run on one, normally the
      // main thread.
      Toast.makeText(owner.context, AppUtils.describeError(this.$error), Toast.LENGTH_LONG)
            .show();

      return N2.j.a;
   }
}
