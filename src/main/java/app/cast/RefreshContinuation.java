package app.cast;

/**
 * Продолжение {@link RefreshDevicesCoroutineKt#refreshDevicesCoroutine}.
 */
public final class RefreshContinuation extends T2.c_2 {
   public Object result;
   public int label;

   public CastManager owner;

   public final CastManager outer;

   public RefreshContinuation(CastManager outer, kotlin.coroutines.Continuation continuation) {
      super(continuation);
      this.outer = outer;
   }

   @Override
   public final Object u(Object result) {
      this.result = result;
      // The top bit of label marks a resume. The scan is re-entered with a 3 s timeout.
      this.label |= Integer.MIN_VALUE;
      return RefreshDevicesCoroutineKt.refreshDevicesCoroutine(this.outer, 3000L, this);
   }
}
