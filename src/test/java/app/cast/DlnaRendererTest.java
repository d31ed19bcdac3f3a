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

import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.emoji.AvTransportService;
import app.emoji.SsdpDiscovery;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.RendererStandIn;

/** Discovery and AVTransport control against the stand-in renderer on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DlnaRendererTest {
    private RendererStandIn renderer;

    @Before
    public void startRenderer() throws Exception {
        renderer = new RendererStandIn("127.0.0.1", 0);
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

    @Test
    public void playPauseSeekStopReachTheRendererAndStatusReadsItsPosition() throws Exception {
        DlnaDevice tv = DeviceDescriptionParser.INSTANCE.fetchDevices(renderer.location()).get(0);
        AvTransportService session = new AvTransportService(tv.controlUrl);
        session.play();
        session.pause();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new SeekAction(session, 65, null));
        PlaybackStatus status = session.getTransportInfo();
        assertEquals("PAUSED_PLAYBACK", status.state);
        assertEquals(65, status.positionSec);
        assertEquals(600, status.durationSec);
        session.stop();
        assertEquals("STOPPED", renderer.state);
        List<String> actions = renderer.actions;
        assertEquals("Seek InstanceID=0 Unit=REL_TIME Target=00:01:05", actions.get(2));
        assertTrue(actions.toString(), actions.get(actions.size() - 1).startsWith("Stop"));
    }

    @Test
    public void aRefusedActionThrowsSoapExceptionWithTheDeviceReason() throws Exception {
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
