/*
 * Tests the DLNA layer without CastManager: SSDP discovery against RendererStandIn, reached
 * through the ssdp system properties set before each test. It also runs AVTransport calls through
 * AvTransportService on the device read from the renderer's description. mp4 builds a minimal clip
 * whose movie header gives a known duration, so the status read back can be checked against what
 * the renderer fetched. The assertions read the renderer's recorded SOAP actions and its playback
 * state.
 */
package app.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.emoji.AvTransportService;
import app.emoji.SsdpDiscovery;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import standin.RendererStandIn;

/** Discovery and AVTransport control against the stand-in renderer on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DlnaRendererTest {
    private RendererStandIn renderer;

    @Before
    public void startRenderer() throws Exception {
        renderer = new RendererStandIn("127.0.0.1", 0);
        // Aims SSDP searches at the renderer's own address and port; stopRenderer clears both so
        // later tests do not inherit them.
        System.setProperty("tordarix.ssdp.group", "127.0.0.1");
        System.setProperty("tordarix.ssdp.port", String.valueOf(renderer.ssdpPort()));
    }

    @After
    public void stopRenderer() {
        renderer.close();
        System.clearProperty("tordarix.ssdp.group");
        System.clearProperty("tordarix.ssdp.port");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void discoveryFindsTheRendererAndItsControlUrl() throws Exception {
        SsdpDiscovery discovery = new SsdpDiscovery(RuntimeEnvironment.getApplication(), 1);
        // runBlocking would hold this thread, so the scan runs in a FutureTask on its own thread
        // while this thread moves Robolectric's clock; get waits at most 20 s of real time and
        // rethrows any failure of the scan.
        FutureTask<List<DlnaDevice>> scan = new FutureTask<>(() -> (List<DlnaDevice>) BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SsdpDiscoveryCoroutineKt.ssdpDiscoveryCoroutine(discovery, 3000L, cont)));
        new Thread(scan).start();
        // The scan runs until its deadline on Robolectric's clock: let the searches go out, then
        // move the clock past the deadline.
        Thread.sleep(1500);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        List<DlnaDevice> devices = scan.get(20, TimeUnit.SECONDS);
        assertEquals(1, devices.size());
        DlnaDevice tv = devices.get(0);
        assertEquals("Stand-in TV", tv.getDisplayName());
        assertEquals(RendererStandIn.UDN, tv.usn);
        assertEquals("http://" + renderer.hostPort() + "/AVTransport/control", tv.controlUrl);
    }

    /** An MP4 of length bytes whose movie header (moov/mvhd) gives its duration; the rest is zeros. */
    public static byte[] mp4(int seconds, int length) {
        // Writes 36 bytes: a moov header of size 116 (its 8 bytes plus the 108-byte mvhd), the
        // mvhd header, then zero version/flags and zero creation and modification times. Timescale
        // 1000 and duration seconds × 1000 follow, so mp4(600, 4096) gives 600000 / 1000 = 600 s.
        // length below 36 makes put throw BufferOverflowException.
        ByteBuffer b = ByteBuffer.allocate(length);
        b.putInt(116).put("moov".getBytes(StandardCharsets.ISO_8859_1));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.ISO_8859_1)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000);
        return b.array();
    }

    @Test
    public void playPauseSeekStopReachTheRendererAndStatusReadsItsPosition() throws Exception {
        byte[] clip = mp4(600, 4096);
        HttpServer media = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        media.createContext("/clip.mp4", ex -> {
            ex.sendResponseHeaders(200, clip.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(clip);
            }
        });
        media.start();
        try {
            String url = "http://127.0.0.1:" + media.getAddress().getPort() + "/clip.mp4";
            DlnaDevice tv = DeviceDescriptionParser.INSTANCE.fetchDevices(renderer.location()).get(0);
            AvTransportService session = new AvTransportService(tv.controlUrl);
            // The Seek is recorded as the fourth action, so this step and pause() account for the
            // three actions before it.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    new SetTransportUriAction(session, url, new RemoteItem("Clip", url, null, null, null, "video/mp4"), new Ref.ObjectRef<>(), null, null));
            session.pause();
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new SeekAction(session, 65, null));
            // The duration comes from the clip the renderer fetched on Play.
            for (long end = System.currentTimeMillis() + 5000; renderer.fetches.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            // Status is read only after the renderer has fetched the clip, or 5 s pass, since the
            // 600 s duration comes from that clip's mvhd.
            PlaybackStatus status = session.getTransportInfo();
            assertEquals("PAUSED_PLAYBACK", status.state);
            assertEquals(65, status.positionSec);
            assertEquals(600, status.durationSec);
            session.stop();
            assertEquals("STOPPED", renderer.state);
            List<String> actions = renderer.actions;
            // Target=00:01:05 is 65 s as hours:minutes:seconds, 0×3600 + 1×60 + 5.
            assertEquals("Seek InstanceID=0 Unit=REL_TIME Target=00:01:05", actions.get(3));
            assertTrue(actions.toString(), actions.get(actions.size() - 1).startsWith("Stop"));
        } finally {
            media.stop(0);
        }
    }

    @Test
    public void aRefusedActionThrowsSoapExceptionWithTheDeviceReason() throws Exception {
        // play() must turn the SOAP fault into a SoapException whose body carries the device's
        // reason and whose message starts with status 500.
        renderer.fault = true;
        AvTransportService session = new AvTransportService("http://" + renderer.hostPort() + "/AVTransport/control");
        try {
            session.play();
            fail("expected SoapException");
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof SoapException);
            assertEquals("Resource not found", ((SoapException) e).body);
            assertTrue(e.getMessage(), e.getMessage().startsWith("SOAP 500 "));
        }
    }
}
