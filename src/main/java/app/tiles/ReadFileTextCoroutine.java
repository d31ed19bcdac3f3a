package app.tiles;

import N2.j;

import Z2.p_2;

import j3.z_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Reads the whole file as text with the charset i3.a_2.a. The result is the String, or null if
 * opening or reading fails.
 */
public final class ReadFileTextCoroutine extends T2.i implements p_2 {
    public Object L$0;
    public final File $file;

    public ReadFileTextCoroutine(File file, R2.d_2 continuation) {
        super(2, continuation);
        this.$file = file;
    }

    @Override
    public final R2.d_2 s(R2.d_2 continuation, Object obj) {
        ReadFileTextCoroutine readFileTextCoroutine = new ReadFileTextCoroutine(this.$file, continuation);
        readFileTextCoroutine.L$0 = obj;
        return readFileTextCoroutine;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((ReadFileTextCoroutine) s((R2.d_2) obj2, (z_2) obj)).u(j.a);
    }

    @Override
    public final Object u(Object obj) {
        A3.d_2.Q(obj);
        z_2 coroutineScope = (z_2) this.L$0;
        Object result;
        try {
            File file = this.$file;
            a3.g_2.e("<this>", file);
            Charset charset = i3.a_2.a;
            a3.g_2.e("charset", charset);
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), charset);
            // The reader, and with it the file stream, is closed whether or not reading throws.
            // The error is then rethrown to the outer catch, which turns it into a null result.
            try {
                result = A3.m_2.c0(inputStreamReader);
            } catch (Throwable th) {
                A.f_2.k(inputStreamReader, th);
                throw th;
            }
            A.f_2.k(inputStreamReader, null);
        } catch (Throwable th2) {
            result = A3.d_2.r(th2);
        }
        return !(result instanceof N2.e_2) ? result : null;
    }
}
