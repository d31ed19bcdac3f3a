package app.cast;

import app.emoji.AvTransportService;
import java.io.Serializable;
import kotlin.coroutines.Continuation;

/**
 * Продолжение {@link CastManager#connectDevice}.
 */
public final class LoadContinuation extends T2.c_2 {
   /**
    * These fields keep connectDevice's state between runs.
    */
   public DlnaDevice device;
   public Serializable extra;
   public AvTransportService service;
   public MediaItem item;
   public int label;
   public Object result;

   public CastManager owner;

   public final CastManager outer;

   public LoadContinuation(CastManager outer, Continuation continuation) {
      super(continuation);
      this.outer = outer;
   }

   @Override
   public final Object u(Object result) {
      this.result = result;
      // Setting the top bit of label marks a resume. connectDevice is re-entered with the device
      // and item kept in this object.
      this.label |= Integer.MIN_VALUE;
      return this.outer.connectDevice(this.device, this.item, this);
   }
}
