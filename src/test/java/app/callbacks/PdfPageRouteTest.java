/*
 * Starts a CastConnection for a fresh ShareSession and requests /s/<code>/p/<n> over a raw socket
 * to 127.0.0.1. The page images come from the shadowed PDF renderer set on the class. The test
 * checks the 404 before any file is set, and the JPEG head and decoded size after setFile. It also
 * checks the bytes kept in PdfPageSource.car, and the 404s for an out-of-range or non-numeric
 * page. The server is stopped in finally so its port is released even when an assertion fails.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import app.document.PdfDocumentWrapperTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** /p/&lt;n&gt; serves page n of the shared PDF (a two-page 612x792 document) as a JPEG. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PdfDocumentWrapperTest.ShadowRenderer.class, PdfDocumentWrapperTest.ShadowPage.class})
public class PdfPageRouteTest {
    @Test
    public void pagesOfTheSharedPdfAreJpegs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pdf = PdfDocumentWrapperTest.twoPagePdf();
        ShareSession session = ShareSession.create(app, true);
        CastConnection server = new CastConnection(app, session, new MjpegStreamer(new WindowFrameSource(new View(app))));
        assertTrue(server.start());
        try {
            String base = "/s/" + session.code + "/p/";
            // Nothing shared yet.
            assertTrue(text(get(server.port, base + "0")).startsWith("HTTP/1.1 404"));

            session.setFile(new LocalFile(Uri.fromFile(pdf).toString(), "shared.pdf", "application/pdf"));
            // Pages count from zero: with two pages, 1 is the last index served, and 2 is rejected
            // further down.
            byte[] page = get(server.port, base + "1");
            String head = text(page);
            assertTrue(head, head.startsWith("HTTP/1.1 200 OK\r\nContent-Type: image/jpeg\r\n"));
            // text decodes ISO-8859-1, one char per byte, so the index found in head is also the
            // byte offset where the body starts in page.
            int start = head.indexOf("\r\n\r\n") + 4;
            byte[] jpeg = Arrays.copyOfRange(page, start, page.length);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
            // The 612x792 page comes back 1080 wide; 792 × 1080 / 612 ≈ 1397.6, and the expected
            // 1397 shows the height is rounded down.
            assertEquals(1080, bounds.outWidth);
            assertEquals(1397, bounds.outHeight);
            // The rendered page is kept for the next viewer.
            assertTrue(Arrays.equals(jpeg, (byte[]) PdfPageSource.car.get(1)));

            // Past the last page, or not a page number.
            assertTrue(text(get(server.port, base + "2")).startsWith("HTTP/1.1 404"));
            assertTrue(text(get(server.port, base + "x")).startsWith("HTTP/1.1 404"));
        } finally {
            server.stop();
        }
    }

    private static String text(byte[] response) {
        return new String(response, StandardCharsets.ISO_8859_1);
    }

    /** A plain HTTP GET on 127.0.0.1 with a 5 s read bound: the whole response, head and body. */
    public static byte[] get(int port, String path) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(5000);
            socket.getOutputStream().write(("GET " + path + " HTTP/1.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            InputStream in = socket.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            // Reads until end of stream, so the server must close the connection after its one
            // response; otherwise the read ends with a SocketTimeoutException after 5 s.
            while ((n = in.read(buf)) != -1) {
                got.write(buf, 0, n);
            }
            return got.toByteArray();
        }
    }
}
