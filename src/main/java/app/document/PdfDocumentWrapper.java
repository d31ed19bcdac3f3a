/*
 * Owns an open PdfRenderer and the file descriptor it reads from, and close shuts both. renderPage
 * opens one page, hands it to the given function and closes it before returning. An index out of
 * range or any throwable yields null instead of an exception.
 */
package app.document;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import kotlin.jvm.functions.Function1;

import java.io.Closeable;
import kotlin.ResultKt;

public final class PdfDocumentWrapper implements Closeable {
    public final ParcelFileDescriptor descriptor;
    public final PdfRenderer renderer;

    public PdfDocumentWrapper(PdfRenderer pdfRenderer, ParcelFileDescriptor parcelFileDescriptor) {
        this.renderer = pdfRenderer;
        this.descriptor = parcelFileDescriptor;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        try {
            this.renderer.close();
        } catch (Throwable th) {
            // The failure is wrapped and dropped so that the descriptor is still closed even when
            // the renderer's close fails.
            ResultKt.createFailure(th);
        }
        try {
            this.descriptor.close();
        } catch (Throwable th2) {
            ResultKt.createFailure(th2);
        }
    }

    public final Object renderPage(int i2, Function1 clickCallback) {
        Object invoke;
        if (i2 < 0 || i2 >= this.renderer.getPageCount()) {
            return null;
        }
        try {
            PdfRenderer.Page openPage = this.renderer.openPage(i2);
            try {
                invoke = clickCallback.invoke(openPage);
            } finally {
                // PdfRenderer allows only one open page at a time, so the page is closed even when
                // the function throws.
                openPage.close();
            }
        } catch (Throwable th) {
            invoke = ResultKt.createFailure(th);
        }
        // A function that returns null cannot be told apart from a failure.
        return !(invoke instanceof kotlin.Result.Failure) ? invoke : null;
    }
}
