/*
 * Immutable snapshot of a renderer's playback: two state strings plus position and duration in
 * whole seconds, with equality and hashing over all four fields.
 */
package app.cast;

/**
 * Состояние воспроизведения на рендерере.
 */
public final class PlaybackStatus {
   public final String state;
   public final String transportStatus;
   public final int positionSec;
   public final int durationSec;

   /**
    * The constructor takes position and duration first and the two strings after, unlike the field
    * order, so arguments must be passed as (positionSec, durationSec, state, transportStatus).
    */
   public PlaybackStatus(int positionSec, int durationSec, String state, String transportStatus) {
      this.state = state;
      this.transportStatus = transportStatus;
      this.positionSec = positionSec;
      this.durationSec = durationSec;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof PlaybackStatus)) {
         return false;
      }
      PlaybackStatus status = (PlaybackStatus) other;
      String otherState = status.state;
      if (!a3.g_2.a(this.state, otherState)) {
         return false;
      }
      if (!a3.g_2.a(transportStatus, status.transportStatus)) {
         return false;
      }
      if (positionSec != status.positionSec) {
         return false;
      }
      return durationSec == status.durationSec;
   }

   @Override
   public final int hashCode() {
      // state.hashCode() is called directly, so state must be non-null for hashing.
      int hash = A.s_2.c(state.hashCode() * 31, 31, transportStatus);
      int i = (Integer.hashCode(this.positionSec) + hash) * 31;
      return Integer.hashCode(durationSec) + i;
   }

   @Override
   public final String toString() {
      // The text begins with "Status(", not the class name.
      return "Status(state=" + state + ", transportStatus=" + transportStatus + ", positionSec=" + positionSec + ", durationSec=" + durationSec + ")";
   }
}
