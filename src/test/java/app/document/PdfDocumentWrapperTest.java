package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric has no PdfRenderer (the native pdfium open fails), so these shadows stand in for it:
 * a two-page 612x792 document whose pages count their closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PdfDocumentWrapperTest.ShadowRenderer.class, PdfDocumentWrapperTest.ShadowPage.class})
public class PdfDocumentWrapperTest {
    static int closedPages;

    @Implements(PdfRenderer.class)
    public static class ShadowRenderer {
        @RealObject PdfRenderer real;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) {
        }

        @Implementation
        protected int getPageCount() {
            return 2;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return 612;
        }

        @Implementation
        protected int getHeight() {
            return 792;
        }

        @Implementation
        protected void render(Bitmap bitmap, android.graphics.Rect clip, android.graphics.Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
            closedPages++;
        }
    }

    private static PdfDocumentWrapper open() throws Exception {
        File file = File.createTempFile("doc", ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        }
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        return new PdfDocumentWrapper(new PdfRenderer(pfd), pfd);
    }

    @Test
    public void rendersThumbnailsAndRatiosAndClosesEveryPage() throws Exception {
        closedPages = 0;
        PdfDocumentWrapper doc = open();
        byte[] jpeg = (byte[]) doc.renderPage(0, PageRenderer.thumbnailRenderer);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        assertEquals(1080, bounds.outWidth);
        assertEquals(1397, bounds.outHeight);
        assertEquals(792f / 612f, (Float) doc.renderPage(1, PageRenderer.aspectRatioRenderer), 1e-6f);
        assertEquals(2, closedPages);
    }

    @Test
    public void outOfRangeIndexOrFailingCallbackGivesNull() throws Exception {
        closedPages = 0;
        PdfDocumentWrapper doc = open();
        assertNull(doc.renderPage(2, PageRenderer.aspectRatioRenderer));
        assertNull(doc.renderPage(-1, PageRenderer.aspectRatioRenderer));
        assertNull(doc.renderPage(0, page -> {
            throw new IllegalStateException("boom");
        }));
        assertEquals(1, closedPages);
        doc.close();
    }
}
