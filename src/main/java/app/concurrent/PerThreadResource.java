/*
 * Gives each thread its own object, built on that thread's first get() and chosen by kind. Kind 0
 * yields an EditorHost for the current looper, 1 a Random, and any other kind a non-lenient
 * US-locale SimpleDateFormat. Each thread gets its own SimpleDateFormat because an instance keeps
 * mutable parsing state.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public final class PerThreadResource extends ThreadLocal {
    public final int kind;

    public PerThreadResource(int i) {
        super();
        this.kind = i;
    }

    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        EditorHost editorHost;
        switch (this.kind) {
            case 0:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    editorHost = Discovery.getMainHost();
                } else if (Looper.myLooper() != null) {
                    Handler handler = new Handler(Looper.myLooper());
                    editorHost = new EditorHost(handler);
                } else {
                    // Threads without a looper get null, and ThreadLocal keeps that null for the
                    // thread instead of asking again.
                    editorHost = null;
                }
                return editorHost;
            case 1:
                return new Random();
            default:
                DateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                simpleDateFormat.setLenient(false);
                simpleDateFormat.setTimeZone(t3.b_2.d);
                return simpleDateFormat;
        }
    }
}
