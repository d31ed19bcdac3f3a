package app.favicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;
import org.robolectric.RuntimeEnvironment;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fetcher against a small HTTP server on 127.0.0.1 that records every request. */
@RunWith(RobolectricTestRunner.class)
public class FaviconFetcherTest {
    private HttpServer server;
    /**
     * Guarded by its own lock because the server writes it from its handler while the test reads
     * it.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Maps a path to its response body; a path missing here is answered with 404.
     */
    private final Map<String, byte[]> bodies = new HashMap<>();
    private String base;

    /**
     * A solid square PNG of the given side, so the decoded width shows which icon was saved.
     */
    private static byte[] png(int size) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, 0xff3366cc);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] html(String... links) {
        return ("<html><head>" + String.join("", links) + "</head><body>x</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    @Before
    public void startServer() throws Exception {
        // failed is static and would otherwise carry hosts over from earlier tests.
        ImageSaver.failed.clear();
        // Upper-case tags, an unquoted rel and a single-quoted href check that link parsing
        // accepts more than one spelling; the 16px link also comes before the 180px one.
        bodies.put("/big.html", html("<link rel=\"icon\" href=\"/icons/16.png\" sizes=\"16x16\">",
                "<LINK REL=apple-touch-icon href='/icons/180.png' sizes=\"180x180\">"));
        bodies.put("/small.html", html("<link rel=\"icon\" href=\"/icons/32.png\" sizes=\"32x32\">"));
        // Seven links: a data URI, a 64x64 icon with a 600 KiB body, an empty 48x48 file, a
        // relative path, a repeat of huge.png, a shortcut icon and a 12x12 entry.
        bodies.put("/dir/page.html", html(
                "<link rel=\"icon\" href=\"data:image/png;base64,AAAA\">",
                "<link rel=\"icon\" href=\"/icons/huge.png\" sizes=\"64x64\">",
                "<link rel=\"icon\" href=\"/icons/empty.png\" sizes=\"48x48\">",
                "<link rel=\"icon\" href=\"icons/x.png\" sizes=\"40x40\">",
                "<link rel=\"icon\" href=\"/icons/huge.png\">",
                "<link rel=\"shortcut icon\" href=\"/icons/16.png\" sizes=\"16x16\">",
                "<link rel=\"icon\" href=\"/icons/24.png\" sizes=\"12x12\">"));
        bodies.put("/empty.html", new byte[0]);
        bodies.put("/icons/16.png", png(16));
        bodies.put("/icons/24.png", png(24));
        bodies.put("/icons/32.png", png(32));
        bodies.put("/icons/180.png", png(180));
        bodies.put("/dir/icons/x.png", png(20));
        bodies.put("/icons/empty.png", new byte[0]);
        // 600 KiB that starts with a valid 64x64 PNG and is zeros after it, so only its byte size
        // sets it apart.
        byte[] huge = new byte[600 * 1024];
        System.arraycopy(png(64), 0, huge, 0, png(64).length);
        bodies.put("/icons/huge.png", huge);

        // Port 0 lets the system choose a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(path);
            }
            byte[] body = bodies.get(path);
            exchange.getResponseHeaders().add("Content-Type", path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png");
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                // HttpServer takes -1 as no body, so empty entries reach the client as 200
                // responses with nothing after the headers.
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private String fetch(String path) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Cleared before each fetch so each assertion sees only that fetch's requests.
        requests.clear();
        // The FaviconFetcher is passed as the suspend block, cast raw to Function2 so runBlocking
        // can run it on this thread and return its String result.
        return (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) new FaviconFetcher(base + path, context, null));
    }

    private static int side(String path) {
        return BitmapFactory.decodeFile(path).getWidth();
    }

    @Test(timeout = 60000)
    public void largeIconIsReturnedAtOnce() throws Exception {
        // The 180px apple-touch icon is fetched first though listed second, and it ends the
        // search: neither the 16px icon nor /favicon.ico is requested.
        String saved = fetch("/big.html");
        assertEquals(180, side(saved));
        assertEquals(Arrays.asList("/big.html", "/icons/180.png"), requests);
    }

    @Test(timeout = 60000)
    public void smallIconIsTheFallbackAfterFaviconIco() throws Exception {
        // The 32px icon does not end the search, so /favicon.ico, which answers 404, is tried
        // before the 32px one is kept.
        String saved = fetch("/small.html");
        assertEquals(32, side(saved));
        assertEquals(Arrays.asList("/small.html", "/icons/32.png", "/favicon.ico"), requests);
    }

    @Test(timeout = 60000)
    public void onlyFourCandidatesSkippingDataDuplicatesOversizedAndEmpty() throws Exception {
        // The data URI and the repeated huge.png are never requested, and icons/x.png resolves
        // against /dir/. huge.png and the empty file are rejected, and after four candidates the
        // 12x12 entry goes untried. x.png, declared 40x40 but 20 wide, wins over the 16px icon.
        String saved = fetch("/dir/page.html");
        assertEquals(20, side(saved));
        assertEquals(Arrays.asList("/dir/page.html", "/icons/huge.png", "/icons/empty.png", "/dir/icons/x.png", "/icons/16.png"), requests);
    }

    @Test(timeout = 60000)
    public void emptyPageTriesFaviconIcoThenCachesTheFailure() throws Exception {
        // The failure is recorded for the host, so the second fetch gives null without a single
        // request.
        assertNull(fetch("/empty.html"));
        assertEquals(Arrays.asList("/empty.html", "/favicon.ico"), requests);
        assertTrue(ImageSaver.failed.contains("127.0.0.1"));
        assertNull(fetch("/empty.html"));
        assertTrue(requests.isEmpty());
    }
}
