/*
 * Immutable description of a media file reached by URL, with optional referer, user agent, cookie
 * and MIME strings. equals and hashCode cover all five fields, so sources differing only in cookie
 * or referer are unequal.
 */
package app.cast;

/**
 * Удалённый файл.
 */
public final class RemoteFile implements MediaSource {
   public final String url;
   public final String referer;
   public final String userAgent;
   public final String cookie;
   public final String mime;

   public RemoteFile(String url, String referer, String userAgent, String cookie, String mime) {
      this.url = url;
      this.referer = referer;
      this.userAgent = userAgent;
      this.cookie = cookie;
      this.mime = mime;
   }

   // Копия источника с другим адресом.
   public static RemoteFile withUrl(String url, RemoteFile source) {
      // Only url changes; referer, userAgent, cookie and mime are taken from source unchanged, and
      // source must be non-null.
      return new RemoteFile(url, source.referer, source.userAgent, source.cookie, source.mime);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof RemoteFile)) {
         return false;
      }
      RemoteFile file = (RemoteFile) other;
      String otherUrl = file.url;
      if (!a3.g_2.a(this.url, otherUrl)) {
         return false;
      }
      if (!a3.g_2.a(referer, file.referer)) {
         return false;
      }
      if (!a3.g_2.a(userAgent, file.userAgent)) {
         return false;
      }
      if (!a3.g_2.a(cookie, file.cookie)) {
         return false;
      }
      if (!a3.g_2.a(mime, file.mime)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // url.hashCode() is called directly, so url must be non-null; the four other fields add 0
      // when null.
      int i = url.hashCode() * 31;
      String referer = this.referer;
      int i1 = (i + (referer == null ? 0 : referer.hashCode())) * 31;
      String userAgent = this.userAgent;
      int i2 = (i1 + (userAgent == null ? 0 : userAgent.hashCode())) * 31;
      String cookie = this.cookie;
      int i3 = (i2 + (cookie == null ? 0 : cookie.hashCode())) * 31;
      String mime = this.mime;
      return i3 + (mime != null ? mime.hashCode() : 0);
   }

   @Override
   public final String toString() {
      // The text starts with "Remote(" and lists all five fields, cookie included.
      return A.s_2.j(new StringBuilder("Remote(url=").append(url).append(", referer=").append(referer).append(", userAgent=")
              .append(userAgent).append(", cookie=").append(cookie).append(", mime="), mime, ")");
   }
}
