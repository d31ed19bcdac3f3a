/*
 * Decodes an image from a content URI in two passes and writes it to the pending wallpaper file as
 * a JPEG. It returns TRUE on success and FALSE when the image can't be opened or decoded. The
 * first pass reads only the bounds. The second decodes a downsampled ARGB_8888 bitmap, which is
 * compressed to the file and then recycled. As a coroutine lambda it is started through invoke,
 * which copies it via create for a given continuation, while compressToFile runs the same body on
 * the current instance without a continuation.
 */
package app.tiles.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.document.WallpaperUtils;
import com.tordarix.tiles.tiles.ui.TilesFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;

public final class CompressUriToFileTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TilesFragment fragment;
    public final Uri uri;

    public CompressUriToFileTask(TilesFragment tilesFragment, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.fragment = tilesFragment;
        this.uri = uri;
    }

    public CompressUriToFileTask(TilesFragment tilesFragment, Uri uri) {
        this(tilesFragment, uri, null);
    }

    /** Runs the compression on the calling thread (TilesImageImporter runs it on the IO dispatcher). */
    public final Boolean compressToFile() {
        // Passing Unit makes throwOnFailure a no-op, so the body runs straight through and its
        // Boolean result is returned directly.
        return (Boolean) invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // The body never suspends, so its Boolean comes back synchronously as the result of
        // invoke.
        return ((CompressUriToFileTask) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CompressUriToFileTask(this.fragment, this.uri, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows only if the coroutine was resumed with a failure; the Unit passed by
        // compressToFile and invoke goes through.
        ResultKt.throwOnFailure(obj);
        Context contextP0 = this.fragment.P();
        Uri uri = this.uri;
        Intrinsics.checkNotNullParameter(uri, "uri");
        // First pass only reads the image bounds.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Object boundsStream;
        try {
            boundsStream = contextP0.getContentResolver().openInputStream(uri);
        } catch (Throwable th) {
            // A failure to open the URI becomes a Result.Failure and then null, so an unreadable
            // URI skips the bounds pass instead of throwing.
            boundsStream = ResultKt.createFailure(th);
        }
        InputStream inputStream = (InputStream) (boundsStream instanceof Result.Failure ? null : boundsStream);
        if (inputStream != null) {
            try {
                // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight. The
                // stream is closed either way, and any decode error is rethrown after closing.
                BitmapFactory.decodeStream(inputStream, null, options);
            } catch (Throwable th) {
                CloseableKt.closeFinally(inputStream, th);
                throw th;
            }
            CloseableKt.closeFinally(inputStream, null);
        }
        int i = options.outWidth;
        int i2 = options.outHeight;
        // Non-positive bounds end in FALSE without touching the file. These come from a stream
        // that never opened, which leaves the fields at 0, or from data BitmapFactory couldn't
        // read.
        if (i > 0 && i2 > 0) {
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // The sample size is derived from the bounds with 1600 as the limit handed to
            // WallpaperUtils; a larger inSampleSize decodes fewer pixels.
            options2.inSampleSize = WallpaperUtils.calculateSampleSize(i, i2, 1600);
            options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Object bitmapStream;
            try {
                // The URI is opened a second time because the bounds pass consumed and closed the
                // first stream.
                bitmapStream = contextP0.getContentResolver().openInputStream(uri);
            } catch (Throwable th) {
                bitmapStream = ResultKt.createFailure(th);
            }
            InputStream inputStream2 = (InputStream) (bitmapStream instanceof Result.Failure ? null : bitmapStream);
            if (inputStream2 != null) {
                Bitmap bitmapDecodeStream;
                try {
                    bitmapDecodeStream = BitmapFactory.decodeStream(inputStream2, null, options2);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(inputStream2, th);
                    throw th;
                }
                CloseableKt.closeFinally(inputStream2, null);
                // A null bitmap from the full decode also ends in FALSE.
                if (bitmapDecodeStream != null) {
                    File pendingWallpaperFile = WallpaperUtils.getPendingWallpaperFile(contextP0);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(pendingWallpaperFile);
                        try {
                            // Quality 88 is on the 0 to 100 JPEG scale; the stream is closed
                            // whether or not compress throws.
                            bitmapDecodeStream.compress(Bitmap.CompressFormat.JPEG, 88, fileOutputStream);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(fileOutputStream, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(fileOutputStream, null);
                    } catch (Throwable th) {
                        // A failure to open or write the file, including the checked
                        // FileNotFoundException, still frees the bitmap before the error
                        // propagates.
                        bitmapDecodeStream.recycle();
                        throw sneakyThrow(th);
                    }
                    // The bitmap is recycled once written, so it must not be used after this
                    // point.
                    bitmapDecodeStream.recycle();
                    return Boolean.TRUE;
                }
            }
        }
        return Boolean.FALSE;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
