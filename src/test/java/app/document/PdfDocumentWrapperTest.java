/*
 * Checks that PdfDocumentWrapper renders a page through a PageRenderer callback, giving either a
 * JPEG thumbnail or an aspect ratio, and that it closes every page it opens. Under Robolectric the
 * two shadows below replace PdfRenderer and its Page. The renderer shadow loads the document from
 * the file descriptor. Each page shadow borrows that loaded document from its renderer and answers
 * size and render calls for its own index. Each test builds a fresh two-page file with twoPagePdf
 * and opens it through open().
 */
package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import standin.PdfRendererStandIn;

/**
 * Robolectric has no PdfRenderer (the native pdfium open fails), so these shadows hand it to the PDF engine's
 * stand-in (stubs/standin/PdfRendererStandIn), which reads the document given; the start tool runs with them too.
 * The pages count their closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PdfDocumentWrapperTest.ShadowRenderer.class, PdfDocumentWrapperTest.ShadowPage.class})
public class PdfDocumentWrapperTest {
    // Every page shadow shares this counter and none of them resets it, so each test sets it to
    // zero before counting.
    static int closedPages;

    @Implements(PdfRenderer.class)
    public static class ShadowRenderer {
        /**
         * The real renderer behind this shadow, passed on as the parent when openPage builds a
         * Page.
         */
        @RealObject PdfRenderer real;
        PdfRendererStandIn document;

        /**
         * Runs in place of the real constructor, so no native code touches the descriptor; only
         * its underlying file descriptor is read.
         */
        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            document = new PdfRendererStandIn(input.getFileDescriptor());
        }

        @Implementation
        protected int getPageCount() {
            return document.getPageCount();
        }

        /**
         * Builds the Page through its constructor by reflection, so Robolectric creates the Page
         * and ShadowPage's __constructor__ links it to this renderer's document.
         */
        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        /**
         * Left empty, so closing the renderer has no effect in these tests.
         */
        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        PdfRendererStandIn document;
        int index;

        /**
         * Gets the renderer's shadow to share its loaded document, so every page of one renderer
         * reads the same document.
         */
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.document = ((ShadowRenderer) Shadow.extract(renderer)).document;
            this.index = index;
        }

        @Implementation
        protected int getWidth() {
            return document.getWidth(index);
        }

        @Implementation
        protected int getHeight() {
            return document.getHeight(index);
        }

        @Implementation
        protected void render(Bitmap bitmap, android.graphics.Rect clip, android.graphics.Matrix transform, int mode) {
            document.render(index, bitmap, clip, transform);
        }

        @Implementation
        protected void close() {
            closedPages++;
        }
    }

    /** A two-page 612x792 PDF, each page showing one line of text. */
    public static File twoPagePdf() throws IOException {
        File file = File.createTempFile("doc", ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Both pages inherit the 612x792 MediaBox from the Pages node, and each content stream
            // is exactly 34 bytes, matching its /Length, and draws one word.
            out.write(("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                    + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 612 792] >> endobj\n"
                    + "3 0 obj << /Type /Page /Parent 2 0 R /Contents 5 0 R >> endobj\n"
                    + "4 0 obj << /Type /Page /Parent 2 0 R /Contents 6 0 R >> endobj\n"
                    + "5 0 obj << /Length 34 >> stream\nBT /F1 24 Tf 72 700 Td (One) Tj ET\nendstream endobj\n"
                    + "6 0 obj << /Length 34 >> stream\nBT /F1 24 Tf 72 700 Td (Two) Tj ET\nendstream endobj\n"
                    + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes("US-ASCII"));
        }
        return file;
    }

    private static PdfDocumentWrapper open() throws Exception {
        File file = twoPagePdf();
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // The wrapper gets both the renderer and the descriptor it was opened from.
        return new PdfDocumentWrapper(new PdfRenderer(pfd), pfd);
    }

    @Test
    public void rendersThumbnailsAndRatiosAndClosesEveryPage() throws Exception {
        closedPages = 0;
        PdfDocumentWrapper doc = open();
        // renderPage returns Object, so the result is cast to what the chosen renderer yields: a
        // JPEG byte array here, a Float for the aspect ratio.
        byte[] jpeg = (byte[]) doc.renderPage(0, PageRenderer.thumbnailRenderer);
        // Decoding bounds only reads the JPEG header for its size, without building a bitmap.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        // The thumbnail is 1080 wide and keeps the page ratio: 1080 × 792 / 612 = 1397.6, and the
        // fraction is dropped to give 1397.
        assertEquals(1080, bounds.outWidth);
        assertEquals(1397, bounds.outHeight);
        // Height over width of page 1: 792 / 612 ≈ 1.294.
        assertEquals(792f / 612f, (Float) doc.renderPage(1, PageRenderer.aspectRatioRenderer), 1e-6f);
        // One close per renderPage call, and there were two calls.
        assertEquals(2, closedPages);
    }

    @Test
    public void outOfRangeIndexOrFailingCallbackGivesNull() throws Exception {
        closedPages = 0;
        PdfDocumentWrapper doc = open();
        // Index 2 is past the last page and -1 is negative; the final count shows that neither
        // opens a page.
        assertNull(doc.renderPage(2, PageRenderer.aspectRatioRenderer));
        assertNull(doc.renderPage(-1, PageRenderer.aspectRatioRenderer));
        // An exception thrown by the callback comes back as null rather than propagating.
        assertNull(doc.renderPage(0, page -> {
            throw new IllegalStateException("boom");
        }));
        // Only the page opened for the failing callback was closed, so a failing callback still
        // releases its page.
        assertEquals(1, closedPages);
        doc.close();
    }
}
