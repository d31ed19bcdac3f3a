/*
 * Two shared instances exist: thumbnailRenderer uses mode 0 and aspectRatioRenderer uses mode 1.
 * Each takes an open PdfRenderer.Page as its argument, as passed in by
 * PdfDocumentWrapper.renderPage, which closes the page after invoke returns.
 */
package app.document;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import java.io.ByteArrayOutputStream;

/**
 * Mode 0 renders a PDF page to JPEG bytes 1080 pixels wide; any other mode returns the page's height/width ratio.
 */
public final class PageRenderer extends Lambda implements Function1 {
    public final int mode;
    public static final PageRenderer thumbnailRenderer = new PageRenderer(1, 0);
    public static final PageRenderer aspectRatioRenderer = new PageRenderer(1, 1);

    public PageRenderer(int arity, int i2) {
        super(arity);
        this.mode = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        int i2 = this.mode;
        float f = 0.0f;
        // A page with zero width gives a ratio of 0.0 instead of dividing by zero.
        if (i2 != 0) {
            PdfRenderer.Page page = (PdfRenderer.Page) obj;
            if (page.getWidth() > 0) {
                f = ((float) page.getHeight()) / ((float) page.getWidth());
            }
            return Float.valueOf(f);
        }
        PdfRenderer.Page page2 = (PdfRenderer.Page) obj;
        byte[] bArr = null;
        if (page2.getWidth() > 0) {
            // The height keeps the page's proportions. For example, a 612×792 page gives 1080/612
            // × 792 ≈ 1397.6, which truncates to 1397; the next line raises any result below 1 to
            // 1.
            int height = (int) ((((float) 1080) / ((float) page2.getWidth())) * ((float) page2.getHeight()));
            Bitmap createBitmap = Bitmap.createBitmap(1080, height < 1 ? 1 : height, Bitmap.Config.ARGB_8888);
            try {
                // -1 is opaque white in ARGB. The page is drawn over white because JPEG has no
                // alpha channel.
                createBitmap.eraseColor(-1);
                // Render mode 1 is RENDER_MODE_FOR_DISPLAY.
                page2.render(createBitmap, null, null, 1);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(65536);
                createBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                bArr = byteArrayOutputStream.toByteArray();
            } finally {
                // Recycling in finally frees the pixels even when render or compress throws. A
                // page with zero width skips all of this and returns null.
                createBitmap.recycle();
            }
        }
        return bArr;
    }
}
