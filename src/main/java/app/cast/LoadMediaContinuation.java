/*
 * Continuation for CacheCompanion.queryFileInfo, with fields for a Uri, a ContentResolver and Ref
 * holders for name, size, MIME type, path and column besides result and label.
 */
package app.cast;

import android.content.ContentResolver;
import android.net.Uri;
import app.browser.tasks.CacheCompanion;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;

public final class LoadMediaContinuation extends T2.c_2 {
    public Uri uri;
    public ContentResolver contentResolver;
    public Ref.ObjectRef nameRef;
    public Ref.LongRef sizeRef;
    public Ref.ObjectRef mimeTypeRef;
    public Ref.ObjectRef pathRef;
    public Ref.IntRef columnRef;
    public Object result;
    public int label;
    public final CacheCompanion this$0;

    public LoadMediaContinuation(CacheCompanion cacheCompanion, Continuation continuation) {
        super(continuation);
        this.this$0 = cacheCompanion;
    }

    /**
     * Stores the incoming value in result, sets label's top bit with Integer.MIN_VALUE, and calls
     * queryFileInfo again with null for the first two arguments and this object last.
     */
    @Override
    public final Object u(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.queryFileInfo(null, null, this);
    }
}
