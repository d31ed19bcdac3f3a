package app.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.channel.ChannelServer;
import app.tasks.CloseUtil;
import com.tordarix.tiles.lan.LanService;
import standin.LanPeerStandIn;

/** LanService's discovery and channel against a stand-in peer, all on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LanPeersTest {
    /**
     * The sink is called from service threads while the test thread reads the list, so a
     * copy-on-write list keeps those reads consistent.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private ServiceController<LanService> controller;
    private LanService service;
    private LanPeerStandIn peer;

    @Before
    public void start() throws Exception {
        int appPort;
        int peerPort;
        // Binding to port 0 makes the OS pick free ports, and the try block closes the sockets so
        // the service and the peer can bind those ports.
        try (DatagramSocket a = new DatagramSocket(0); DatagramSocket b = new DatagramSocket(0)) {
            appPort = a.getLocalPort();
            peerPort = b.getLocalPort();
        }
        int channelPort;
        try (ServerSocket s = new ServerSocket(0)) {
            channelPort = s.getLocalPort();
        }
        // The properties are set before the service is built and started. appPort goes to the
        // service and peerPort to the peer, and the peer is also given appPort, so each side knows
        // where to reach the other.
        System.setProperty("tordarix.lan.bind", "127.0.0.1");
        System.setProperty("tordarix.lan.broadcast", "127.0.0.1");
        System.setProperty("tordarix.lan.port", String.valueOf(appPort));
        System.setProperty("tordarix.lan.peerPort", String.valueOf(peerPort));
        System.setProperty("tordarix.lan.channelPort", String.valueOf(channelPort));
        controller = Robolectric.buildService(LanService.class, new Intent(LanService.ACTION_START)).create();
        service = controller.get();
        // The sink is installed after create() but before startCommand, so events raised on start
        // are captured. The sink is a function type, so the lambda returns null as its result.
        service.eventSink = value -> {
            events.add((String) value);
            return null;
        };
        controller.startCommand(0, 1);
        peer = new LanPeerStandIn("127.0.0.1", peerPort, appPort, "peer-1", "Peer One");
    }

    @After
    public void stop() {
        // The properties are cleared so the next test does not reuse this test's ports.
        peer.close();
        controller.destroy();
        for (String key : new String[]{"bind", "broadcast", "port", "peerPort", "channelPort"}) {
            System.clearProperty("tordarix.lan." + key);
        }
    }

    @Test
    public void peersFindEachOtherAndPassAMessageOverTheChannel() throws Exception {
        waitFor(() -> service.discover.peers.containsKey("peer-1"));
        assertEquals("Peer One", service.discover.peers.get("peer-1").name);
        assertTrue(events.toString(), events.contains("{\"event\":\"peers_changed\"}"));
        // The peer has to hear a heartbeat that carries this device's id, which shows the service
        // announces itself and not only listens.
        String ownId = CloseUtil.deviceId(RuntimeEnvironment.getApplication());
        waitFor(() -> peer.heard.stream().anyMatch(p -> p.contains("\"heartbeat\"") && p.contains(ownId)));

        // The channel as LanBridge.createChannel opens it, its events going to the service's sink.
        ChannelServer server = new ChannelServer(service.scope, "host", 3, service.eventSink);
        // The server runs on its own thread. The test waits for channel_open before the peer
        // joins, so the port is already listening when joinChannel connects.
        new Thread(server).start();
        service.server = server;
        waitFor(() -> events.stream().anyMatch(e -> e.contains("channel_open")));
        peer.joinChannel(ChannelServer.port());
        waitFor(() -> !peer.channelLines.isEmpty());
        assertTrue(peer.channelLines.get(0), peer.channelLines.get(0).contains("\"type\":\"hello\""));
        peer.channelSend("{\"text\":\"hi\"}");
        waitFor(() -> events.stream().anyMatch(e -> e.contains("channel_message") && e.contains("hi")));
        server.sendToHost("{\"text\":\"back\"}", 0);
        waitFor(() -> peer.channelLines.stream().anyMatch(l -> l.contains("back")));
    }

    @Test
    public void aSilentPeerIsDroppedAndStopClosesDiscovery() throws Exception {
        waitFor(() -> service.discover.peers.containsKey("peer-1"));
        // Clearing the list means the peers_changed awaited below can only come from the drop, not
        // from the earlier discovery.
        events.clear();
        peer.goSilent();
        waitFor(() -> !service.discover.peers.containsKey("peer-1"));
        waitFor(() -> events.contains("{\"event\":\"peers_changed\"}"));
        // Sends ACTION_STOP with a new start id, after which the service's discover field is null.
        controller.withIntent(new Intent(LanService.ACTION_STOP)).startCommand(0, 2);
        assertNull(service.discover);
    }

    /**
     * Polls every 50 ms for up to 12 s without running the main looper, unlike Db.waitFor, so
     * conditions must be met by background threads.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 12_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
