/*
 * Reads a local video's width, height and rotation with MediaMetadataRetriever and writes them
 * into Ref holders supplied by the caller, rather than returning them. u returns Unit.INSTANCE on
 * success or a Result.Failure on any error; loadVideoDimensions creates the holders, runs u
 * directly on the calling thread with a null continuation, and packs whatever the holders then
 * contain into Dimensions.
 */
package app.cast;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

/**
 * Читает ширину, высоту и поворот локального видео в переданные ссылки.
 */
public final class MediaMetadataLoader extends T2.i implements Function2<Object, Object, Object> {
   public final Context $context;
   public final Ref.IntRef $rotation;
   public final Ref.ObjectRef $width;
   public final Ref.ObjectRef $height;
   public final Uri $uri;

   public Object L$0;

   public MediaMetadataLoader(Context context, Uri uri, Ref.ObjectRef width, Ref.ObjectRef height, Ref.IntRef rotation, Continuation continuation) {
      super(2, continuation);
      this.$context = context;
      this.$uri = uri;
      this.$width = width;
      this.$height = height;
      this.$rotation = rotation;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope) p1;
      return ((MediaMetadataLoader) s((Continuation) p2, scope)).u(Unit.INSTANCE);
   }

   @Override
   public final Continuation s(Continuation continuation, Object value) {
      Ref.ObjectRef height = this.$height;
      Ref.IntRef rotation = this.$rotation;
      MediaMetadataLoader loader = new MediaMetadataLoader(this.$context, this.$uri, this.$width, height, rotation, continuation);
      loader.L$0 = value;
      return loader;
   }

   @Override
   public final Object u(Object object) {
      ResultKt.throwOnFailure(object);
      CoroutineScope scope = (CoroutineScope) this.L$0;
      Context context = this.$context;
      Uri uri = this.$uri;
      Ref.ObjectRef width = this.$width;
      Ref.ObjectRef height = this.$height;
      Ref.IntRef rotation = this.$rotation;
      Object outcome;
      try {
         // The retriever is created inside the outer try, so a failure in the constructor or in
         // setDataSource is captured as a Result.Failure instead of thrown.
         MediaMetadataRetriever retriever = new MediaMetadataRetriever();
         try {
            retriever.setDataSource(context, uri);
            String widthText = retriever.extractMetadata(18);
            // A missing or non-numeric value leaves width, and below height, as null.
            width.element = widthText != null ? StringsKt.toIntOrNull(widthText) : null;
            String heightText = retriever.extractMetadata(19);
            height.element = heightText != null ? StringsKt.toIntOrNull(heightText) : null;
            String rotationText = retriever.extractMetadata(24);
            Integer parsed;
            int rotationValue;
            // Rotation falls back to 0 both when the key is absent and when its text does not
            // parse, e.g. "abc" gives 0.
            if (rotationText != null && (parsed = StringsKt.toIntOrNull(rotationText)) != null) {
               rotationValue = parsed;
            } else {
               rotationValue = 0;
            }
            rotation.element = rotationValue;
         } finally {
            // A failure from release is wrapped and discarded, so it never replaces the outcome of
            // the reads above.
            try {
               retriever.release();
            } catch (Throwable e) {
               ResultKt.createFailure(e);
            }
         }
         outcome = Unit.INSTANCE;
      } catch (Throwable e) {
         outcome = ResultKt.createFailure(e);
      }

      return outcome;
   }

   /**
    * Width, height (null when unknown) and rotation (0 when unknown) of the video at uri, read
    * the same way as the lambda; blocking.
    */
   public static Dimensions loadVideoDimensions(Context context, Uri uri) {
      Ref.ObjectRef width = new Ref.ObjectRef();
      Ref.ObjectRef height = new Ref.ObjectRef();
      Ref.IntRef rotation = new Ref.IntRef();
      // The returned outcome is ignored, so a failure before any write shows up only as null width
      // and height and rotation 0 in the result.
      new MediaMetadataLoader(context, uri, width, height, rotation, null).u(Unit.INSTANCE);
      return new Dimensions((Integer) width.element, (Integer) height.element, rotation.element);
   }

   /** A video's width, height and rotation. */
   public static final class Dimensions {
      public final Integer width;
      public final Integer height;
      public final int rotation;

      public Dimensions(Integer width, Integer height, int rotation) {
         this.width = width;
         this.height = height;
         this.rotation = rotation;
      }
   }
}
