/*
 * Loads one media item onto a renderer and starts it: u builds a DIDL-Lite item whose res element
 * carries protocolInfo and, when known, size and resolution, sends SetAVTransportURI with
 * InstanceID 0, the URL and that metadata, then calls play and returns play's result. Values come
 * from the LocalFile in sourceRef when one is set, otherwise from the MediaItem. If sendSoapAction
 * throws, play is never reached.
 */
package app.cast;

import app.concurrent.DbUtil;
import app.emoji.AvTransportService;
import xml.XmlUtils;
import java.util.Locale;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Ref;
import pair.NameValuePair;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Передаёт рендереру адрес и DIDL-Lite-метаданные ролика, затем запускает воспроизведение.
 */
public final class SetTransportUriAction extends T2.i implements Function2<Object, Object, Object> {
   public final AvTransportService $service;
   public final String $url;
   public final MediaItem $item;
   public final Ref.ObjectRef $sourceRef;
   public final String $resolution;

   public SetTransportUriAction(AvTransportService avTransport, String url, MediaItem item, Ref.ObjectRef ref, String resolution, Continuation continuation) {
      super(2, continuation);
      this.$service = avTransport;
      this.$url = url;
      this.$item = item;
      this.$sourceRef = ref;
      this.$resolution = resolution;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope) p1;
      return ((SetTransportUriAction) this.s((Continuation) p2, scope)).u(Unit.INSTANCE);
   }

   @Override
   public final Continuation s(Continuation continuation, Object object) {
      final Ref.ObjectRef sourceRef = this.$sourceRef;
      final String resolution = this.$resolution;

      return new SetTransportUriAction(this.$service, this.$url, this.$item, sourceRef, resolution, continuation);
   }

   @Override
   public final Object u(Object object) {
      ResultKt.throwOnFailure(object);
      MediaItem item = this.$item;
      final String title = item.getTitle();
      Ref.ObjectRef sourceRef = this.$sourceRef;

      // MIME comes from the LocalFile when sourceRef holds one with a non-null mime, else from
      // item.getMimeType().
      LocalFile mimeSource = (LocalFile) sourceRef.element;
      String mime;
      if (mimeSource == null || (mime = mimeSource.mime) == null) {
         mime = item.getMimeType();
      }

      LocalFile sizeSource = (LocalFile) sourceRef.element;
      String profile = null;
      Long size;
      // A missing LocalFile or a size of 0 or less leaves size null, which drops the size
      // attribute below.
      if (sizeSource == null || (size = Long.valueOf(sizeSource.size)).longValue() <= 0L) {
         size = null;
      }

      LocalFile typeSource = (LocalFile) sourceRef.element;
      String type;
      if (typeSource == null || (type = typeSource.mime) == null) {
         type = item.getMimeType();
      }

      String trimmed;
      String baseType;
      if (type != null && (trimmed = i3.i.H0(i3.i.D0(type, ';')).toString()) != null) {
         // Locale.ROOT keeps the lower-casing independent of the device locale before the
         // comparisons with "video/mp4" and "video/quicktime".
         baseType = trimmed.toLowerCase(Locale.ROOT);
      } else {
         baseType = null;
      }

      boolean isMp4 = a3.g_2.a(baseType, "video/mp4");
      String resolution = this.$resolution;
      // A DLNA profile is chosen only for MP4 or QuickTime types with a resolution whose two
      // numbers both parse; otherwise profile stays null and protocolInfo ends in "*".
      if ((isMp4 || a3.g_2.a(baseType, "video/quicktime")) && resolution != null) {
         Integer first = StringsKt.toIntOrNull(i3.i.D0(resolution, 'x'));
         if (first != null) {
            int firstValue = first;
            Integer second = StringsKt.toIntOrNull(i3.i.A0(resolution, 'x', resolution));
            if (second != null) {
               int secondValue = second;
               // min and max make the order of the two numbers irrelevant, so 720 and 1280 are
               // treated like 1280 and 720.
               int lo = Math.min(firstValue, secondValue);
               int hi = Math.max(firstValue, secondValue);
               // Examples: 1280 and 720 give the 720p profile (max 1280 is at least 1200); 1920
               // and 1080 give 1080p (max at least 1900); 1000 and 1000 give 1080p (min at least
               // 1000); 854 and 480 give no profile.
               if (hi < 1900 && lo < 1000) {
                  if (hi >= 1200 || lo >= 600) {
                     profile = "AVC_MP4_HP_HD_720p";
                  }
               } else {
                  profile = "AVC_MP4_HP_HD_1080p";
               }
            }
         }
      }

      String url = this.$url;
      final String UrlProtocol = new StringBuilder("http-get:*:").append(DbUtil.buildProtocolInfo(mime, url)).append(':')
              .append(profile == null ? "*" : profile).toString();

      // The attribute text starts with a space so it can follow "<res" directly, e.g. <res
      // protocolInfo="..." size="1048576">.
      StringBuilder builder = new StringBuilder(" protocolInfo=\"");
      builder.append(UrlProtocol);
      builder.append('"');
      if (size != null && size > 0L) {
         builder.append(" size=\"");
         builder.append(size.longValue());
         builder.append('"');
      }

      if (resolution != null && !i3.i.j0(resolution)) {
         builder.append(" resolution=\"");
         builder.append(resolution);
         builder.append('"');
      }

      NameValuePair[] arguments = new NameValuePair[3];
      String attributes = builder.toString();
      // Title and URL go through XmlUtils.escapeXml because they are embedded as XML text, while
      // CurrentURI below receives the URL unescaped.
      String metadata = "<?xml version=\"1.0\" encoding=\"utf-8\"?><DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"0\" parentID=\"-1\" restricted=\"1\"><dc:title>"
              + XmlUtils.escapeXml(title) + "</dc:title><upnp:class>object.item.videoItem</upnp:class><res" + attributes + ">"
              + XmlUtils.escapeXml(url) + "</res></item></DIDL-Lite>";

      AvTransportService service = this.$service;
      arguments[0] = new NameValuePair("InstanceID", "0");
      arguments[1] = new NameValuePair("CurrentURI", url);
      arguments[2] = new NameValuePair("CurrentURIMetaData", metadata);
      service.sendSoapAction("SetAVTransportURI", CollectionsKt.listOf(arguments));

      // play runs only after SetAVTransportURI returns; the result of that SOAP call itself is
      // discarded.
      return service.play();
   }
}
