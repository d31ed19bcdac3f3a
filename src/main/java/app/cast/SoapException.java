package app.cast;

import java.io.IOException;

/**
 * Ошибка SOAP-вызова: в сообщении код и начало ответа, {@code body} несёт сырой ответ.
 */
public final class SoapException extends IOException {
   public final String body;

   /**
    * body keeps the whole response, while the message shows the status code and only a part of
    * body.
    */
   public SoapException(String body, int statusCode) {
      super("SOAP " + statusCode + " " + i3.i.G0(body, 120));
      this.body = body;
   }
}
