/*
 * Holds the suspended state of CastManager.checkPlaybackState, namely the pending command, the
 * last resume result and the label, and on resume stores the result and re-enters that method with
 * itself.
 */
package app.cast;

/**
 * Продолжение {@link CastManager#checkPlaybackState}.
 */
public final class RendererContinuation extends T2.c_2 {
   public ActiveState command;
   public Object result;
   public int label;

   public CastManager owner;

   public final CastManager outer;

   public RendererContinuation(CastManager outer, kotlin.coroutines.Continuation continuation) {
      super(continuation);
      this.outer = outer;
   }

   @Override
   public final Object u(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.outer.checkPlaybackState(this);
   }
}
