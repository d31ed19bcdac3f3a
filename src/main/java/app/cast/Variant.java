/*
 * Immutable stream variant with URL, bandwidth and optional resolution text, compared and hashed
 * over all three fields.
 */
package app.cast;

/**
 * Вариант потока: адрес, полоса и разрешение.
 */
public final class Variant {
   public final String url;
   public final long bandwidth;
   public final String resolution;

   public Variant(String url, long bandwidth, String resolution) {
      this.url = url;
      this.bandwidth = bandwidth;
      this.resolution = resolution;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Variant)) {
         return false;
      } else {
         Variant variant = (Variant) other;
         // Fields are checked in the order url, bandwidth, resolution, stopping at the first
         // mismatch.
         if (!a3.g_2.a(this.url, variant.url)) {
            return false;
         } else if (this.bandwidth != variant.bandwidth) {
            return false;
         } else {
            return a3.g_2.a(this.resolution, variant.resolution);
         }
      }
   }

   @Override
   public final int hashCode() {
      // url.hashCode() is called directly, so url must be non-null; a null resolution adds 0.
      int i = this.url.hashCode() * 31;
      // Long.hashCode folds the upper and lower 32 bits together, e.g. bandwidths 1L << 32 and 1L
      // both hash to 1.
      int i1 = (Long.hashCode(this.bandwidth) + i) * 31;
      String resolution = this.resolution;
      return i1 + (resolution == null ? 0 : resolution.hashCode());
   }

   @Override
   public final String toString() {
      return "Variant(url=" + this.url + ", bandwidth=" + this.bandwidth + ", resolution=" + this.resolution + ")";
   }
}
