/*
 * IOException carrying a CastError status; the one-argument form leaves the message and detail
 * null, while the two-argument form stores the message in both.
 */
package app.cast;

import java.io.IOException;

/**
 * Ошибка UPnP-операции. Несёт {@link CastError} как причину.
 */
public final class UpnpException extends IOException {
   public final CastError status;
   public final String detail;

   public UpnpException(CastError status) {
      super((String) null);
      this.status = status;
      this.detail = null;
   }

   public UpnpException(CastError status, String message) {
      super(message);
      this.status = status;
      this.detail = message;
   }
}
