/*
 * Coroutine body that loads a file's text on whatever dispatcher runs it: s builds a fresh
 * instance for a new continuation and keeps the scope in L$0, and invoke runs u at once with Unit.
 */
package app.tiles;


import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.text.Charsets;
import kotlin.io.CloseableKt;

/**
 * Reads the whole file as text with the charset Charsets.UTF_8. The result is the String, or null if
 * opening or reading fails.
 */
public final class ReadFileTextCoroutine extends T2.i implements Function2<Object, Object, Object> {
    public Object L$0;
    public final File $file;

    public ReadFileTextCoroutine(File file, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$file = file;
    }

    @Override
    public final kotlin.coroutines.Continuation s(kotlin.coroutines.Continuation continuation, Object obj) {
        ReadFileTextCoroutine readFileTextCoroutine = new ReadFileTextCoroutine(this.$file, continuation);
        readFileTextCoroutine.L$0 = obj;
        return readFileTextCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadFileTextCoroutine) s((kotlin.coroutines.Continuation) obj2, (CoroutineScope) obj)).u(Unit.INSTANCE);
    }

    @Override
    public final Object u(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        Object result;
        try {
            File file = this.$file;
            a3.g_2.e("<this>", file);
            Charset charset = Charsets.UTF_8;
            a3.g_2.e("charset", charset);
            // A missing or unreadable file throws here and lands in the outer catch, giving null.
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), charset);
            try {
                // readText reads to the end of the stream, so the whole file is held in memory as
                // one String.
                result = kotlin.io.TextStreamsKt.readText(inputStreamReader);
            } catch (Throwable th) {
                CloseableKt.closeFinally(inputStreamReader, th);
                throw th;
            }
            // A failure while closing after a successful read also reaches the outer catch, so the
            // text read is discarded and null is returned.
            CloseableKt.closeFinally(inputStreamReader, null);
        } catch (Throwable th2) {
            result = ResultKt.createFailure(th2);
        }
        return !(result instanceof kotlin.Result.Failure) ? result : null;
    }
}
