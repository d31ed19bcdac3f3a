/*
 * Coroutine body that saves a bitmap for a URL through ImageSaver.save and returns that call's
 * result. invoke first builds a new task bound to the given continuation, then runs that task's
 * body with Unit.
 */
package app.browser.tasks;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.LinkedHashSet;

import app.favicon.ImageSaver;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;

public final class BitmapSaveTask extends T2.i implements Function2<Object, Object, Object> {
    public final Context context;
    public final String url;
    public final Bitmap bitmap;

    public BitmapSaveTask(Context context, String str, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.url = str;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each call works on the copy from s, which carries over the context, url and bitmap but
        // takes the new continuation.
        return ((BitmapSaveTask) s((Continuation) obj2, coroutineScope)).u(Unit.INSTANCE);
    }

    @Override
    public final Continuation s(Continuation continuation, Object obj) {
        String str = this.url;
        Bitmap bitmap = this.bitmap;
        return new BitmapSaveTask(this.context, str, bitmap, continuation);
    }

    @Override
    public final Object u(Object obj) {
        // A failed result handed in is thrown here, before anything is saved.
        ResultKt.throwOnFailure(obj);
        LinkedHashSet linkedHashSet = ImageSaver.pending;
        Context context = this.context;
        a3.g_2.d("$app", context);
        return ImageSaver.save(context, this.url, this.bitmap);
    }
}
