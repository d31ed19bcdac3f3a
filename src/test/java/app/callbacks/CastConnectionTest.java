/*
 * Runs the share server against real loopback sockets, with a laid-out view as the frame source,
 * and drives it with raw HTTP/1.1 text. Each test starts a fresh session, streamer and server,
 * resets the static viewer count, and stops the streamer and server afterwards. The main looper is
 * paused, so tests advance time with idleFor to run capture ticks and viewer expiry. Responses are
 * read to end of stream, since replies carry Connection: close.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.robolectric.Shadows.shadowOf;

/** The share server over 127.0.0.1: pages, MJPEG stream, viewers, pause and stop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class CastConnectionTest {
    private ShareSession session;
    private MjpegStreamer streamer;
    private CastConnection server;
    private String base;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // A window with two coloured halves gives frames with contrast.
        FrameLayout root = new FrameLayout(app);
        View half = new View(app);
        half.setBackgroundColor(Color.YELLOW);
        root.setBackgroundColor(Color.DKGRAY);
        root.addView(half, new FrameLayout.LayoutParams(160, 240));
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 240);
        session = ShareSession.create(app, true);
        streamer = new MjpegStreamer(new WindowFrameSource(root));
        server = new CastConnection(app, session, streamer);
        assertTrue(server.start());
        streamer.start();
        base = "/s/" + session.code;
        // viewerCount is static, so it is zeroed to keep counts from earlier tests out.
        ShareState.viewerCount = 0;
    }

    @After
    public void tearDown() {
        streamer.stop();
        server.stop();
    }

    @Test
    public void pageAliveAndUnknownRoutes() throws Exception {
        String page = get(base + "/");
        assertTrue(page, page.startsWith("HTTP/1.1 200 OK"));
        assertTrue(page.contains("src=\"screen\""));
        // The heartbeat route answers with an empty 204 and exactly these header lines.
        assertEquals("HTTP/1.1 204 No Content\r\nCache-Control: no-store\r\nConnection: close\r\n\r\n", get(base + "/alive"));
        assertTrue(get(base + "/nothing").startsWith("HTTP/1.1 404"));
        // An unknown share code gets a reply containing the expected message.
        assertTrue(get("/s/wrongcode/").contains("\u5171\u4eab\u4e0d\u5b58\u5728\u6216\u5df2\u7ed3\u675f"));
        // A POST to a valid page path gets 404, so only GET is routed there.
        assertTrue(request("POST " + base + "/ HTTP/1.1\r\n\r\n").startsWith("HTTP/1.1 404"));
    }

    @Test
    public void docModeServesTheCachedPageAndItsParts() throws Exception {
        // Before any page is cached, doc mode still returns a page that links back to screen mode.
        assertTrue(get(base + "/?mode=doc").contains("?mode=screen"));
        java.util.ArrayList<NamedBytes> parts = new java.util.ArrayList<>();
        parts.add(new NamedBytes("image/png", new byte[]{1, 2, 3}));
        // A cached page with one part: r/0 maps to that part, and r/1 is past the end.
        session.cachedRef.set(new PageMeta("<html><body><img src=\"r/0\"></body></html>", "t", "u", parts));
        assertTrue(get(base + "/?mode=doc").endsWith("<img src=\"r/0\"></body></html>"));
        String part = get(base + "/r/0");
        // Content-Length is 3, the length of the part's bytes.
        assertTrue(part, part.startsWith("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: 3\r\n"));
        assertTrue(get(base + "/r/1").startsWith("HTTP/1.1 404"));
    }

    @Test
    public void streamSendsJpegPartsWithBoundary() throws Exception {
        // A raw socket is used because the stream response never ends, so request() would only
        // stop at its read timeout.
        try (Socket socket = open()) {
            socket.getOutputStream().write(("GET " + base + "/stream HTTP/1.1\r\nHost: x\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            long end = System.currentTimeMillis() + 8000;
            byte[] buf = new byte[8192];
            // The capture tick runs on the paused main looper, encoding on the streamer's threads.
            while (System.currentTimeMillis() < end && !hasJpeg(got.toByteArray())) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (in.available() > 0) {
                    got.write(buf, 0, in.read(buf));
                } else {
                    Thread.sleep(20);
                }
            }
            // ISO-8859-1 maps each byte to one char, so binary JPEG data cannot break the header
            // checks.
            String text = new String(got.toByteArray(), StandardCharsets.ISO_8859_1);
            assertTrue(text, text.startsWith("HTTP/1.1 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=castdeckframe\r\n"));
            assertTrue(text.contains("--castdeckframe\r\nContent-Type: image/jpeg\r\nContent-Length: "));
            assertTrue(hasJpeg(got.toByteArray()));
            // The viewer is counted while it watches.
            assertEquals(1, ShareState.viewerCount);
            // A single frame can be fetched while the stream is still open.
            assertTrue(get(base + "/frame").startsWith("HTTP/1.1 200 OK\r\nContent-Type: image/jpeg"));
        }
    }

    @Test
    public void stateReflectsViewersAndPause() throws Exception {
        get(base + "/alive");
        // The earlier /alive call registers this client, giving one viewer.
        String state = body(get(base + "/state"));
        assertTrue(state, state.contains("\"live\":true") && state.contains("\"viewers\":1"));
        // live follows the pause: a disabled streamer with AWAY status reads false, and an enabled
        // one with LIVE reads true.
        streamer.setEnabled(false);
        session.status = ViewerState.AWAY;
        assertTrue(body(get(base + "/state")).contains("\"live\":false"));
        streamer.setEnabled(true);
        session.status = ViewerState.LIVE;
        assertTrue(body(get(base + "/state")).contains("\"live\":true"));
    }

    @Test
    public void viewersUnseenForMoreThanTenSecondsAreDropped() {
        // Worked timing: .5 is seen at 0 ms and .6 at 10000 ms, so both count. At 10001 ms, .5 is
        // more than ten seconds old and is dropped when .6 is touched again.
        server.touchClient(server.clientFor("10.0.0.5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        server.touchClient(server.clientFor("10.0.0.6"));
        assertEquals(2, ShareState.viewerCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        server.touchClient(server.clientFor("10.0.0.6"));
        assertEquals(1, ShareState.viewerCount);
    }

    @Test
    public void stoppingClosesTheServer() throws Exception {
        // The port is read before stop, since the test connects to it afterwards.
        int port = server.port;
        server.stop();
        // A refused connection shows the listening socket was closed.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            throw new AssertionError("server still accepts");
        } catch (ConnectException expected) {
            assertFalse(false);
        }
    }

    private Socket open() throws IOException {
        Socket socket = new Socket("127.0.0.1", server.port);
        // The five-second read timeout turns a silent server into an exception instead of a hang.
        socket.setSoTimeout(5000);
        return socket;
    }

    private String get(String path) throws IOException {
        return request("GET " + path + " HTTP/1.1\r\nHost: x\r\n\r\n");
    }

    private String request(String raw) throws IOException {
        try (Socket socket = open()) {
            OutputStream out = socket.getOutputStream();
            out.write(raw.getBytes(StandardCharsets.US_ASCII));
            out.flush();
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            InputStream in = socket.getInputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reading to -1 relies on the server closing the connection after each reply.
            while ((n = in.read(buf)) != -1) {
                got.write(buf, 0, n);
            }
            return new String(got.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String body(String response) {
        // The body starts after the first blank line; with none, indexOf gives -1 and the response
        // from index 3 is returned.
        return response.substring(response.indexOf("\r\n\r\n") + 4);
    }

    private static boolean hasJpeg(byte[] data) {
        for (int i = 0; i + 2 < data.length; i++) {
            // FF D8 FF opens a JPEG and a later FF D9 closes it, so true means at least one whole
            // image arrived.
            if ((data[i] & 0xFF) == 0xFF && (data[i + 1] & 0xFF) == 0xD8 && (data[i + 2] & 0xFF) == 0xFF) {
                for (int j = i + 3; j + 1 < data.length; j++) {
                    if ((data[j] & 0xFF) == 0xFF && (data[j + 1] & 0xFF) == 0xD9) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
