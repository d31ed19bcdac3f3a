package app.cast;

/**
 * Продолжение {@link CastManager#refreshLocations}.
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
      // The top bit of label marks a resume. refreshLocations is re-entered with false as its
      // first argument, whatever was passed on the first call.
      this.label |= Integer.MIN_VALUE;
      return this.outer.refreshLocations(false, this);
   }
}
