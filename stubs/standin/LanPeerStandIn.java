/*
 * Stand-in LAN peer (not part of the app): a second device running the app's LAN discovery, for
 * runs and tests on 127.0.0.1. It binds a UDP port, sends heartbeats
 * {"type":"heartbeat","appVersion","deviceId","name","meta"} to the app's port, answers a
 * {"type":"query"} with a heartbeat to the querier's address, records the heartbeats it hears,
 * and can join the app's channel over TCP to send and receive lines of JSON text.
 * Run alone: java standin.LanPeerStandIn <ownPort> <appPort> [channelPort]; it prints what it hears
 * (heartbeats, queries, channel lines), and with a channelPort joins the app's channel once the app
 * opens it.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LanPeerStandIn implements AutoCloseable {
    public final String deviceId;
    public final String name;
    /** Every packet heard, as received. */
    public final List<String> heard = new CopyOnWriteArrayList<>();
    /** Lines received on the channel connection. */
    public final List<String> channelLines = new CopyOnWriteArrayList<>();

    private final DatagramSocket udp;
    private final InetAddress host;
    private final int appPort;
    private volatile boolean heartbeating = true;
    private Socket channel;
    /** Where what it hears is printed (main sets it). */
    public volatile PrintStream console;

    /** Binds host:ownPort (0 = free port) and sends heartbeats every second to host:appPort. */
    public LanPeerStandIn(String host, int ownPort, int appPort, String deviceId, String name) throws IOException {
        this.host = InetAddress.getByName(host);
        this.appPort = appPort;
        this.deviceId = deviceId;
        this.name = name;
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.setBroadcast(true);
        udp.bind(new InetSocketAddress(this.host, ownPort));
        Thread rx = new Thread(this::receive, "peer-rx");
        rx.setDaemon(true);
        rx.start();
        Thread tx = new Thread(this::heartbeatLoop, "peer-tx");
        tx.setDaemon(true);
        tx.start();
    }

    public int port() {
        return udp.getLocalPort();
    }

    /** Stops the heartbeats (the app should drop this peer after about 6 s). */
    public void goSilent() {
        heartbeating = false;
    }

    public void sendQuery() throws IOException {
        send("{\"type\":\"query\",\"deviceId\":\"" + deviceId + "\"}", host, appPort);
    }

    private String heartbeat() {
        return "{\"type\":\"heartbeat\",\"appVersion\":\"0.1.0\",\"deviceId\":\"" + deviceId + "\",\"name\":\"" + name
                + "\",\"meta\":null}";
    }

    private void heartbeatLoop() {
        while (!udp.isClosed()) {
            if (heartbeating) {
                try {
                    send(heartbeat(), host, appPort);
                } catch (IOException ignored) {
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void receive() {
        byte[] buf = new byte[8192];
        while (!udp.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(p);
            } catch (IOException e) {
                return;
            }
            String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
            heard.add(text);
            print("heard " + p.getAddress().getHostAddress() + ":" + p.getPort() + " " + text);
            if (text.contains("\"type\":\"query\"") && !text.contains(deviceId) && heartbeating) {
                try {
                    send(heartbeat(), p.getAddress(), appPort);
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void send(String text, InetAddress to, int port) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        udp.send(new DatagramPacket(b, b.length, to, port));
    }

    /** Connects to the app's channel and collects the lines it sends. */
    public void joinChannel(int channelPort) throws IOException {
        channel = new Socket(host, channelPort);
        Socket s = channel;
        Thread t = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    channelLines.add(line);
                    print("channel " + line);
                }
            } catch (IOException ignored) {
            }
        }, "peer-channel");
        t.setDaemon(true);
        t.start();
    }

    public void channelSend(String line) throws IOException {
        OutputStream out = channel.getOutputStream();
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private void print(String line) {
        PrintStream o = console;
        if (o != null) {
            o.println(line);
        }
    }

    @Override
    public void close() {
        udp.close();
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws Exception {
        LanPeerStandIn p = new LanPeerStandIn("127.0.0.1", Integer.parseInt(args[0]), Integer.parseInt(args[1]), "standin-peer", "Stand-in peer");
        p.console = System.out;
        System.out.println("peer on 127.0.0.1:" + p.port());
        if (args.length > 2) {
            // The app opens its channel when a page asks for it (LanBridge.createChannel).
            while (true) {
                try {
                    p.joinChannel(Integer.parseInt(args[2]));
                    System.out.println("joined the channel on 127.0.0.1:" + args[2]);
                    break;
                } catch (IOException e) {
                    Thread.sleep(500);
                }
            }
        }
        Thread.currentThread().join();
    }
}
