/*
 * Checks that SSDP discovery sends an M-SEARCH for media renderers. A socket bound to an ephemeral
 * loopback port receives it, a system property points discovery at that port, and the first
 * datagram is checked for the request line and search target.
 */
package A;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import app.emoji.SsdpDiscovery;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SsdpSearchSenderTest {
    @After
    public void clearPort() {
        // Clearing the port property keeps later tests in the same JVM from inheriting it.
        System.clearProperty("tordarix.ssdp.port");
    }

    @Test
    public void sendsMediaRendererSearchesToTheSsdpPort() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        try (DatagramSocket renderer = new DatagramSocket(new InetSocketAddress(loopback, 0));
             DatagramSocket sender = new DatagramSocket()) {
            // The five-second timeout makes receive throw rather than block forever if no search
            // arrives.
            renderer.setSoTimeout(5000);
            System.setProperty("tordarix.ssdp.port", String.valueOf(renderer.getLocalPort()));
            SsdpDiscovery discovery = new SsdpDiscovery(RuntimeEnvironment.getApplication(), 1);
            Thread thread = new Thread(new w_2(discovery, sender, loopback, SystemClock.elapsedRealtime() + 60_000));
            thread.start();
            DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
            renderer.receive(packet);
            String search = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
            assertTrue(search, search.startsWith("M-SEARCH * HTTP/1.1"));
            assertTrue(search, search.contains("urn:schemas-upnp-org:device:MediaRenderer:1"));
            // The sending thread is interrupted after the first packet and given up to five
            // seconds to end.
            thread.interrupt();
            thread.join(5000);
        }
    }
}
