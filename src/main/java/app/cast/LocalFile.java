/*
 * Immutable description of a local media file: its content Uri, display name, optional MIME type,
 * byte size, optional display width and height, and rotation. equals and hashCode cover all seven
 * fields, so two instances match only when every field does. SetTransportUriAction reads mime and
 * size from it, preferring them to the MediaItem's values and treating a size of zero or less as
 * unknown.
 */
package app.cast;

import android.net.Uri;

/**
 * Локальный файл.
 */
public final class LocalFile implements MediaSource {
   public final Uri uri;
   public final String name;
   public final String mime;
   public final long size;
   public final Integer displayWidth;
   public final Integer displayHeight;
   public final int rotation;

   public LocalFile(Uri uri, String name, String mime, long size, Integer displayWidth, Integer displayHeight, int rotation) {
      this.uri = uri;
      this.name = name;
      this.mime = mime;
      this.size = size;
      this.displayWidth = displayWidth;
      this.displayHeight = displayHeight;
      this.rotation = rotation;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof LocalFile)) {
         return false;
      }
      LocalFile file = (LocalFile) other;
      Uri otherUri = file.uri;
      if (!a3.g_2.a(this.uri, otherUri)) {
         return false;
      }
      if (!a3.g_2.a(name, file.name)) {
         return false;
      }
      if (!a3.g_2.a(mime, file.mime)) {
         return false;
      }
      if (size != file.size) {
         return false;
      }
      if (!a3.g_2.a(displayWidth, file.displayWidth)) {
         return false;
      }
      if (!a3.g_2.a(displayHeight, file.displayHeight)) {
         return false;
      }
      return rotation == file.rotation;
   }

   @Override
   public final int hashCode() {
      // uri.hashCode() is called directly, so uri must be non-null; mime, displayWidth and
      // displayHeight add 0 when null, and each step multiplies the running sum by 31 before the
      // next field is added.
      int hash = A.s_2.c(uri.hashCode() * 31, 31, name);
      String mime = this.mime;
      int i = (hash + (mime == null ? 0 : mime.hashCode())) * 31;
      int i1 = (Long.hashCode(size) + i) * 31;
      Integer displayWidth = this.displayWidth;
      int i2 = (i1 + (displayWidth == null ? 0 : displayWidth.hashCode())) * 31;
      Integer displayHeight = this.displayHeight;
      int i3 = (i2 + (displayHeight != null ? displayHeight.hashCode() : 0)) * 31;
      return Integer.hashCode(rotation) + i3;
   }

   @Override
   public final String toString() {
      return "LocalFile(uri=" + uri + ", name=" + name + ", mime=" + mime + ", size=" + size + ", displayWidth=" + displayWidth
              + ", displayHeight=" + displayHeight + ", rotation=" + rotation + ")";
   }
}
