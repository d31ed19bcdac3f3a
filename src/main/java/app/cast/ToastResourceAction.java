package app.cast;

import android.widget.Toast;

/**
 * Показывает фиксированное сообщение из ресурсов.
 */
public final class ToastResourceAction extends T2.i implements Z2.p_2 {

   public ToastResourceAction(CastManager owner, R2.d_2 continuation) {
      super(2, continuation);
      this.owner = owner;
      // The message id is fixed here, and s copies through this constructor, so every copy shows
      // the same resource.
      this.messageId = 2131820643;
   }

   @Override
   public final Object k(Object p1, Object p2) {
      j3.z_2 scope = (j3.z_2) p1;
      ToastResourceAction action = (ToastResourceAction) s((R2.d_2) p2, scope);
      N2.j unit = N2.j.a;
      action.u(unit);
      return unit;
   }

   @Override
   public final R2.d_2 s(R2.d_2 continuation, Object value) {
      return new ToastResourceAction(this.owner, continuation);
   }

   @Override
   public final Object u(Object object) {
      A3.d_2.Q(object);

      // Like ToastErrorAction, this needs a thread with a Looper. k ignores the result of u.
      Toast.makeText(owner.context, this.messageId, Toast.LENGTH_LONG).show();
      return N2.j.a;
   }

   public final CastManager owner;
   public final int messageId;
}
