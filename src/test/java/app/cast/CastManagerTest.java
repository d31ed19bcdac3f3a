/*
 * Exercises CastManager end to end on 127.0.0.1. RendererStandIn answers discovery and AVTransport
 * calls and records every action and media fetch, a JDK HttpServer plays the upstream web server,
 * and system properties point discovery, the LAN address and the proxy port at loopback. setUp
 * waits until the start-up scan has found the renderer. Each test then drives the manager through
 * select, playback controls or reset, and asserts on both the renderer's records and
 * manager.stateReader. Results land on Robolectric's paused main looper, so waitFor keeps idling
 * it while polling.
 */
package app.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.RendererStandIn;

/**
 * The cast jobs through CastManager against the stand-in renderer, the app's proxy on 127.0.0.1
 * and an upstream web server on 127.0.0.1. Needs the UI-cycle classes CastManager reaches
 * (CacheCompanion, StateCollector) in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class CastManagerTest {
    /**
     * 150,000 zero bytes; the "-> 150000 bytes" checks on renderer.fetches match this length,
     * showing the whole body reached the renderer.
     */
    private static final byte[] VIDEO = new byte[150_000];

    private RendererStandIn renderer;
    private HttpServer upstream;
    private CastManager manager;
    private DlnaDevice tv;

    @Before
    public void setUp() throws Exception {
        renderer = new RendererStandIn("127.0.0.1", 0);
        upstream = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        upstream.createContext("/video.mp4", ex -> {
            ex.getResponseHeaders().set("Content-Type", "video/mp4");
            ex.sendResponseHeaders(200, VIDEO.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(VIDEO);
            }
        });
        upstream.start();
        int proxyPort;
        // Binds port 0 only to learn a free port number, then releases it for the app's proxy.
        try (ServerSocket s = new ServerSocket(0)) {
            proxyPort = s.getLocalPort();
        }
        // The properties are set before CastManager is built, so its start-up scan and proxy see
        // the loopback values.
        System.setProperty("tordarix.ssdp.group", "127.0.0.1");
        System.setProperty("tordarix.ssdp.port", String.valueOf(renderer.ssdpPort()));
        System.setProperty("tordarix.lan.address", "127.0.0.1");
        System.setProperty("tordarix.proxy.port", String.valueOf(proxyPort));
        manager = new CastManager(RuntimeEnvironment.getApplication());
        // The start-up scan runs until its deadline on Robolectric's clock.
        Thread.sleep(1000);
        // The one-second real sleep lets the searches go out before the clock jumps four seconds
        // past the scan's deadline.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        waitFor(() -> !manager.devices.getValue().isEmpty());
        tv = manager.devices.getValue().get(0);
    }

    @After
    public void tearDown() {
        // reset and an idle run while the renderer and upstream are still open, so queued
        // main-thread work finishes against live servers; the properties are cleared because
        // System properties are shared by every test in the JVM.
        manager.reset();
        idle();
        renderer.close();
        upstream.stop(0);
        for (String key : new String[]{"ssdp.group", "ssdp.port", "lan.address", "proxy.port"}) {
            System.clearProperty("tordarix." + key);
        }
    }

    @Test
    public void castingARemoteUrlPlaysItThroughTheProxyAndTheControlsReachTheRenderer() throws Exception {
        assertEquals("Stand-in TV", tv.getDisplayName());
        String url = "http://127.0.0.1:" + upstream.getAddress().getPort() + "/video.mp4";
        manager.select(new RemoteItem("Clip", url, null, null, null, "video/mp4"), tv);
        waitFor(() -> manager.stateReader.getValue() instanceof ActiveState);
        // actions.toString() as the message shows the whole recorded sequence when the order
        // differs.
        assertTrue(renderer.actions.toString(), renderer.actions.get(0).contains("CurrentURI=http://127.0.0.1:"));
        assertTrue(renderer.actions.toString(), renderer.actions.get(1).startsWith("Play"));
        waitFor(() -> !renderer.fetches.isEmpty());
        assertTrue(renderer.fetches.get(0), renderer.fetches.get(0).contains("-> 150000 bytes"));

        manager.togglePause();
        waitFor(() -> "PAUSED_PLAYBACK".equals(renderer.state));
        // seekTo takes the manager's current session; once the renderer reports 65 s, 700 ms of
        // main-looper time lets the manager's state catch up to that position.
        manager.seekTo(manager.pendingSession, 65);
        waitFor(() -> renderer.positionSec() == 65);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitFor(() -> ((ActiveState) manager.stateReader.getValue()).positionSec == 65);

        manager.reset();
        waitFor(() -> "STOPPED".equals(renderer.state) && manager.stateReader.getValue() instanceof IdleState);
    }

    @Test
    public void aRedirectedPlaylistsRelativeSegmentsAreFetchedFromWhereItWasServed() throws Exception {
        // /live.m3u8 answers 302 to /hls/index.m3u8, whose playlist lists seg0.ts as a relative
        // path. Only the /hls/ context serves .ts bytes, so a segment resolved against the first
        // URL (/seg0.ts) would get HttpServer's 404.
        upstream.createContext("/live.m3u8", ex -> {
            ex.getResponseHeaders().set("Location", "/hls/index.m3u8");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        upstream.createContext("/hls/", ex -> {
            byte[] body = ex.getRequestURI().getPath().endsWith(".ts") ? VIDEO : "#EXTM3U\n#EXTINF:2,\nseg0.ts\n".getBytes();
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        String url = "http://127.0.0.1:" + upstream.getAddress().getPort() + "/live.m3u8";
        manager.select(new RemoteItem("Live", url, null, null, null, "application/vnd.apple.mpegurl"), tv);
        waitFor(() -> !renderer.fetches.isEmpty());
        String playlist;
        // Each fetch record reads "<url> -> ..."; the test fetches the same URL, takes the first
        // http line of the playlist the app returns, and checks that it yields all 150,000 bytes.
        try (InputStream in = new URL(renderer.fetches.get(0).split(" -> ")[0]).openStream()) {
            playlist = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String segment = playlist.lines().filter(line -> line.startsWith("http")).findFirst().orElseThrow();
        try (InputStream in = new URL(segment).openStream()) {
            assertEquals(VIDEO.length, in.readAllBytes().length);
        }
    }

    @Test
    public void castingALocalFileMakesTheRendererFetchItsBytesAndPollingReadsThePosition() throws Exception {
        // clip is static because Robolectric creates ClipProvider itself, so the provider can only
        // reach the test's file through a static field.
        clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), VIDEO);
        // Registers ClipProvider under the authority test.clips, which the content Uri below
        // names.
        Robolectric.setupContentProvider(ClipProvider.class, "test.clips");
        manager.select(new LocalItem(Uri.parse("content://test.clips/clip.mp4"), "Local clip", "video/mp4"), tv);
        waitFor(() -> manager.stateReader.getValue() instanceof ActiveState);
        waitFor(() -> !renderer.fetches.isEmpty());
        assertTrue(renderer.fetches.get(0), renderer.fetches.get(0).contains("-> 150000 bytes"));
        // The renderer's position runs while it plays; the first poll, 3 s on Robolectric's clock,
        // reads it (its answer arrives off the main thread).
        waitFor(() -> renderer.positionSec() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> ((ActiveState) manager.stateReader.getValue()).positionSec > 0);
        clip.delete();
    }

    private static File clip;

    /** Serves the test clip as a content Uri, as a file picker's provider would. */
    public static final class ClipProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with the display name and the file's current length as size, whatever
            // projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{"clip.mp4", clip.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every Uri opens the same temp file read-only.
            return ParcelFileDescriptor.open(clip, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aRefusedCastAndAnErrorOnTheRendererEndInFailedStates() throws Exception {
        renderer.fault = true;
        // fault makes the renderer answer with a SOAP fault (DlnaRendererTest shows a 500 with
        // "Resource not found"), so the rejection, not the port-1 URL, decides the outcome.
        manager.select(new RemoteItem("Clip", "http://127.0.0.1:1/x.mp4", null, null, null, "video/mp4"), tv);
        waitFor(() -> manager.stateReader.getValue() instanceof FailedState);
        assertEquals(CastError.DEVICE_REJECTED, ((FailedState) manager.stateReader.getValue()).reason);

        renderer.fault = false;
        // /missing.mp4 matches no upstream context and gets a 404. The cast itself is accepted
        // (ActiveState), and the failure only shows after the renderer's fetch and the 3 s poll.
        String url = "http://127.0.0.1:" + upstream.getAddress().getPort() + "/missing.mp4";
        manager.select(new RemoteItem("Clip", url, null, null, null, "video/mp4"), tv);
        waitFor(() -> manager.stateReader.getValue() instanceof ActiveState);
        // The upstream has no such file: the renderer's fetch through the proxy fails.
        waitFor(() -> !renderer.fetches.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> manager.stateReader.getValue() instanceof FailedState);
        assertEquals(CastError.PLAYBACK_ERROR, ((FailedState) manager.stateReader.getValue()).reason);
    }

    private static void idle() {
        // Runs the main-looper tasks already due, without moving Robolectric's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 15 s bound is wall-clock time, unlike the Robolectric clock the tests advance; each
        // pass idles the main looper before testing the condition, then sleeps 50 ms for the
        // background threads.
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
