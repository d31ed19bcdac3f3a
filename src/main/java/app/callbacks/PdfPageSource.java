/*
 * Keeps process-wide state for one PDF at a time. loadPageHeights opens the URI through the
 * content resolver, measures the pages while holding the cdr lock, and caches the list by URI. The
 * car map holds page bytes by index, with their running total kept in bytes. Switching to another
 * URI clears the heights, the cache and the total, and trimCache evicts least recently used
 * entries to keep the cache bounded.
 */
package app.callbacks;

import android.content.ContentResolver;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.document.PageRenderer;
import app.document.PdfDocumentWrapper;
import kotlin.ResultKt;
import kotlin.collections.EmptyList;
import kotlin.io.CloseableKt;

/**
 * Page heights of the currently opened PDF, plus a shared byte cache keyed by page index.
 */
public abstract class PdfPageSource {
    public static String path;
    public static long bytes;
    public static List height = EmptyList.INSTANCE;
    /**
     * An access-ordered mode 0 LruMap, so eviction here is done by hand through trimCache, and
     * iteration starts with the least recently accessed page.
     */
    public static final LruMap car = new LruMap(16, 0.75f, true, 0);
    public static final Object cdr = new Object();

    /**
     * Returns null instead of throwing when the descriptor cannot be opened, after logging the
     * error.
     */
    public static ParcelFileDescriptor openDescriptor(ContentResolver cr, String str) {
        Object result;
        try {
            result = cr.openFileDescriptor(Uri.parse(str), "r");
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        Throwable error = N2.f_2.a(result);
        if (error != null) {
            Log.w("PdfPageSource", "open failed: ".concat(str), error);
        }
        return (ParcelFileDescriptor) (result instanceof kotlin.Result.Failure ? null : result);
    }

    public static List loadPageHeights(ContentResolver cr, String uri) {
        synchronized (cdr) {
            // Asking for the same URI again returns the cached list without reopening. This
            // includes the empty list left by a failed open.
            if (uri.equals(path)) {
                return height;
            }
            path = uri;
            height = EmptyList.INSTANCE;
            car.clear();
            bytes = 0L;
            ParcelFileDescriptor pfd = openDescriptor(cr, uri);
            if (pfd == null) {
                return height;
            }
            PdfDocumentWrapper doc = null;
            try {
                doc = new PdfDocumentWrapper(new PdfRenderer(pfd), pfd);
            } catch (Throwable e) {
                // Closes the descriptor when PdfRenderer cannot be built; an error from close is
                // swallowed.
                try {
                    pfd.close();
                } catch (Throwable ex) {
                    ResultKt.createFailure(ex);
                }
            }
            if (doc == null) {
                Log.w("PdfPageSource", "pdf unrenderable: ".concat(uri));
                return height;
            }
            Throwable failure = null;
            try {
                int n = doc.renderer.getPageCount();
                if (n > 0) {
                    ArrayList heights = new ArrayList(n);
                    for (int i = 0; i < n; i++) {
                        float h = 0.0f;
                        // Large documents skip measuring and report 0 for every page.
                        if (n <= 200) {
                            Float ht = (Float) doc.renderPage(i, PageRenderer.aspectRatioRenderer);
                            if (ht != null) {
                                h = ht.floatValue();
                            }
                        }
                        heights.add(Float.valueOf(h));
                    }
                    height = heights;
                }
                return height;
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                // The document is closed after measuring, whether or not an exception occurred;
                // the heights stay cached.
                CloseableKt.closeFinally(doc, failure);
            }
        }
    }

    public static void trimCache() {
        // Evicts the eldest entries while more than 12 are held, or while the total exceeds 8 MiB
        // (8388608) and more than one entry remains, so a single oversized page can stay. Each
        // removal subtracts its array length from bytes.
        while (car.size() > 12 || (bytes > 8388608 && car.size() > 1)) {
            Iterator it = car.entrySet().iterator();
            if (!it.hasNext()) {
                break;
            }
            Map.Entry eldest = (Map.Entry) it.next();
            bytes -= ((byte[]) eldest.getValue()).length;
            it.remove();
        }
    }
}
