/*
 * Copies the content behind a Uri into a file under the activity's cache directory and returns
 * that File, or null when the stream can't be opened or any step throws. s builds a fresh instance
 * for a new continuation, and invoke runs its u body at once with Unit. u never suspends, so the
 * copy runs on whatever dispatcher launched it.
 */
package app.tiles;


import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.net.Uri;

import com.tordarix.tiles.MainActivity;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.regex.Pattern;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;

public final class CopyUriToCacheCoroutine extends T2.i implements Function2<Object, Object, Object> {
    public final MainActivity $activity;
    public final Uri $uri;
    public final String $fileName;

    public CopyUriToCacheCoroutine(MainActivity mainActivity, Uri uri, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$activity = mainActivity;
        this.$uri = uri;
        this.$fileName = str;
    }

    @Override
    public final kotlin.coroutines.Continuation s(kotlin.coroutines.Continuation continuation, Object obj) {
        return new CopyUriToCacheCoroutine(this.$activity, this.$uri, this.$fileName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CopyUriToCacheCoroutine) s((kotlin.coroutines.Continuation) obj2, (CoroutineScope) obj)).u(Unit.INSTANCE);
    }

    @Override
    public final Object u(Object obj) {
        ResultKt.throwOnFailure(obj);
        Uri uri = this.$uri;
        int i = MainActivity.RESERVED_FLAG;
        Context context = this.$activity;
        Object result;
        try {
            File dir = new File(context.getCacheDir(), "external_open");
            dir.mkdirs();
            String str = this.$fileName;
            String name = "external-open.bin";
            // A null name keeps the default; otherwise the name, reduced by the i3.i helpers,
            // replaces it only when the i3.i.j0 check on it is false.
            if (str != null) {
                String trimmed = i3.i.H0(i3.i.C0(str, '/', str)).toString();
                if (!i3.i.j0(trimmed)) {
                    name = trimmed;
                }
            }
            // Replace characters that are not allowed in file names.
            String safeName = Pattern.compile("[\\\\/:*?\"<>|\\p{Cntrl}]").matcher(name).replaceAll("_");
            // For example "a:b?.txt" becomes "a_b_.txt"; an existing file with the same name is
            // overwritten.
            File target = new File(dir, safeName);
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null, in which case no target file is written and the
            // result is null.
            if (inputStream == null) {
                result = null;
            } else {
                try {
                    FileOutputStream outputStream = new FileOutputStream(target);
                    try {
                        kotlin.io.ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(outputStream, th);
                        throw th;
                    }
                    // The output stream is closed before the input stream; a copy failure closes
                    // both and rethrows to the outer catch.
                    CloseableKt.closeFinally(outputStream, null);
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(inputStream, th2);
                    throw th2;
                }
                CloseableKt.closeFinally(inputStream, null);
                result = target;
            }
        } catch (Throwable th3) {
            // Any throwable from opening, copying or closing becomes a failure marker that the
            // return below turns into null, so callers cannot tell a failure from a null stream.
            result = ResultKt.createFailure(th3);
        }
        return (File) (!(result instanceof kotlin.Result.Failure) ? result : null);
    }
}
