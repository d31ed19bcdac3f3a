/*
 * Stand-in DLNA MediaRenderer (not part of the app): a small UPnP renderer for runs and tests on
 * 127.0.0.1. It answers SSDP M-SEARCH with its LOCATION, serves its device description, answers
 * the AVTransport SOAP actions the app sends (SetAVTransportURI, Play, Pause, Stop, Seek,
 * GetTransportInfo, GetPositionInfo), keeps the transport state, and on Play fetches the URI it was
 * given. The position runs while it plays (held on Pause, set by Seek); the duration is the fetched
 * media's where it says it (an MP4's movie header), else none; a failed fetch stops it with
 * ERROR_OCCURRED. Switches make it answer with a UPnP fault or stop answering.
 * Run alone: java standin.RendererStandIn [ssdpPort [friendlyName [udn]]] (binds 127.0.0.1); it prints
 * each action it receives and each fetch.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An SSDP thread and an HTTP server with a thread pool share the volatile switches and transport
 * fields. The SOAP actions and the fetch threads change the position fields while holding this
 * object's lock, and a fetch changes the state only while its URI is still the current one.
 */
public final class RendererStandIn implements AutoCloseable {
    public static final String UDN = "uuid:11111111-2222-3333-4444-555555555555";
    public final String name;
    public final String udn;

    /** Every SOAP action received, as "Action key=value ...". */
    public final List<String> actions = new CopyOnWriteArrayList<>();
    /** Bytes fetched from each CurrentURI on Play, as "uri -> n bytes" or "uri -> failed ...". */
    public final List<String> fetches = new CopyOnWriteArrayList<>();

    public volatile String state = "NO_MEDIA_PRESENT";
    public volatile String currentUri = "";
    /** The fetched media's length, -1 while none is known. */
    public volatile int durationSec = -1;
    public volatile boolean fault;
    /** Set when the fetch of the current URI failed; cleared by the next SetAVTransportURI. */
    public volatile boolean errorOccurred;
    public volatile boolean silent;
    /** Where each action and fetch is printed (main sets it). */
    public volatile PrintStream console;

    /** The position held while not playing; while playing it runs on from playStart. */
    private long heldMs;
    private long playStart;

    private final HttpServer http;
    private final DatagramSocket udp;
    private final Thread udpThread;

    public RendererStandIn(String host, int ssdpPort) throws IOException {
        this(host, ssdpPort, "Stand-in TV", UDN);
    }

    /** Binds SSDP on host:ssdpPort (0 = any free port) and HTTP on host, free port. */
    public RendererStandIn(String host, int ssdpPort, String name, String udn) throws IOException {
        this.name = name;
        this.udn = udn;
        InetAddress addr = InetAddress.getByName(host);
        http = HttpServer.create(new InetSocketAddress(addr, 0), 0);
        http.createContext("/", this::handleHttp);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(addr, ssdpPort));
        udpThread = new Thread(this::answerSearches, "renderer-ssdp");
        udpThread.setDaemon(true);
        udpThread.start();
    }

    public int ssdpPort() {
        return udp.getLocalPort();
    }

    public String location() {
        InetSocketAddress a = http.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/description.xml";
    }

    public String hostPort() {
        InetSocketAddress a = http.getAddress();
        return a.getAddress().getHostAddress() + ":" + a.getPort();
    }

    /** Seconds played: the time since Play or Seek while playing, held otherwise, never past the duration. */
    public synchronized int positionSec() {
        long ms = heldMs + ("PLAYING".equals(state) ? System.currentTimeMillis() - playStart : 0);
        return (int) (durationSec >= 0 ? Math.min(ms / 1000, durationSec) : ms / 1000);
    }

    private void answerSearches() {
        byte[] buf = new byte[8192];
        while (!udp.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(p);
            } catch (IOException e) {
                return;
            }
            String msg = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
            // Any M-SEARCH gets a reply, whatever its ST or MX, and the reply is sent at once. A
            // UPnP device answers only matching search targets, after a random delay of up to MX
            // seconds, and also multicasts NOTIFY announcements, which this stub never sends.
            if (!msg.startsWith("M-SEARCH") || silent) {
                continue;
            }
            String reply = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location()
                    + "\r\nSERVER: Linux UPnP/1.0 StandIn/1.0\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\nUSN: "
                    + udn + "::urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n";
            byte[] b = reply.getBytes(StandardCharsets.UTF_8);
            try {
                udp.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
            } catch (IOException ignored) {
            }
        }
    }

    private void handleHttp(HttpExchange ex) throws IOException {
        try {
            if (silent) {
                ex.close();
                return;
            }
            String path = ex.getRequestURI().getPath();
            // Only the description is served here. The SCPDURL and eventSubURL it lists get 404,
            // so SUBSCRIBE for GENA events is never accepted, unlike a UPnP renderer.
            if ("GET".equals(ex.getRequestMethod()) && (path.equals("/") || path.equals("/description.xml"))) {
                send(ex, 200, description());
                return;
            }
            if ("POST".equals(ex.getRequestMethod()) && path.equals("/AVTransport/control")) {
                String soapAction = String.valueOf(ex.getRequestHeaders().getFirst("SOAPACTION"));
                String action = soapAction.substring(soapAction.indexOf('#') + 1).replace("\"", "");
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                control(ex, action, body);
                return;
            }
            send(ex, 404, "not found");
        } finally {
            ex.close();
        }
    }

    private synchronized void control(HttpExchange ex, String action, String body) throws IOException {
        StringBuilder log = new StringBuilder(action);
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(body);
        String uri = null;
        int target = -1;
        // InstanceID is logged but never checked, so any value works; an AVTransport service
        // faults with 718 on an invalid InstanceID.
        while (m.find()) {
            log.append(' ').append(m.group(1)).append('=').append(m.group(2));
            if (m.group(1).equals("CurrentURI")) {
                uri = m.group(2).replace("&amp;", "&");
            }
            // Target is always read as colon-separated time, and the Unit argument is ignored.
            if (m.group(1).equals("Target")) {
                target = seconds(m.group(2));
            }
        }
        actions.add(log.toString());
        print("action " + log);
        if (fault) {
            send(ex, 500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                    + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>716</errorCode>"
                    + "<errorDescription>Resource not found</errorDescription></UPnPError></detail></s:Fault>"));
            return;
        }
        String out = "";
        switch (action) {
            case "SetAVTransportURI":
                currentUri = uri == null ? "" : uri;
                state = "STOPPED";
                heldMs = 0;
                durationSec = -1;
                errorOccurred = false;
                break;
            case "Play":
                // Play is accepted in any state, even with no URI set. The empty URI then fails to
                // fetch and the state drops to STOPPED with ERROR_OCCURRED, where an AVTransport
                // service would refuse the transition with a fault.
                if (!"PLAYING".equals(state)) {
                    playStart = System.currentTimeMillis();
                }
                state = "PLAYING";
                String media = currentUri;
                Thread t = new Thread(() -> fetch(media), "renderer-fetch");
                t.setDaemon(true);
                t.start();
                break;
            case "Pause":
                heldMs = positionSec() * 1000L;
                state = "PAUSED_PLAYBACK";
                break;
            case "Stop":
                heldMs = 0;
                state = "STOPPED";
                break;
            case "Seek":
                heldMs = target * 1000L;
                playStart = System.currentTimeMillis();
                break;
            case "GetTransportInfo":
                out = "<CurrentTransportState>" + state + "</CurrentTransportState><CurrentTransportStatus>"
                        + (errorOccurred ? "ERROR_OCCURRED" : "OK") + "</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
                break;
            case "GetPositionInfo":
                // A renderer that does not know the length (a stream) says NOT_IMPLEMENTED.
                String duration = durationSec >= 0 ? time(durationSec) : "NOT_IMPLEMENTED";
                out = "<Track>1</Track><TrackDuration>" + duration + "</TrackDuration><TrackMetaData></TrackMetaData><TrackURI>"
                        + currentUri.replace("&", "&amp;") + "</TrackURI><RelTime>" + time(positionSec()) + "</RelTime><AbsTime>"
                        + time(positionSec()) + "</AbsTime><RelCount>0</RelCount><AbsCount>0</AbsCount>";
                break;
            default:
                // This fault has no faultcode or faultstring, which a UPnP error response carries
                // as s:Client and UPnPError.
                send(ex, 500, envelope("<s:Fault><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\">"
                        + "<errorCode>401</errorCode><errorDescription>Invalid Action</errorDescription></UPnPError></detail></s:Fault>"));
                return;
        }
        send(ex, 200, envelope("<u:" + action + "Response xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">" + out
                + "</u:" + action + "Response>"));
    }

    private void fetch(String uri) {
        String result;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
            c.setConnectTimeout(4000);
            c.setReadTimeout(8000);
            c.setRequestProperty("Range", "bytes=0-");
            byte[] data = readAll(c.getInputStream());
            int duration = mp4Duration(data);
            synchronized (this) {
                if (uri.equals(currentUri)) {
                    durationSec = duration;
                }
            }
            result = uri + " -> " + data.length + " bytes" + (duration >= 0 ? ", duration " + time(duration) : "");
        } catch (IOException e) {
            // A renderer that cannot fetch its media stops and reports the error.
            synchronized (this) {
                if (uri.equals(currentUri)) {
                    heldMs = 0;
                    state = "STOPPED";
                    errorOccurred = true;
                }
            }
            result = uri + " -> failed " + e;
        }
        fetches.add(result);
        print("fetch " + result);
    }

    /** The movie header's duration in seconds (moov/mvhd), or -1 where the data has none. */
    private static int mp4Duration(byte[] d) {
        ByteBuffer b = ByteBuffer.wrap(d);
        int end = d.length;
        for (int p = 0; p + 8 <= end; ) {
            long size = b.getInt(p) & 0xffffffffL;
            String type = new String(d, p + 4, 4, StandardCharsets.ISO_8859_1);
            if (size == 1 && p + 16 <= end) {
                size = b.getLong(p + 8);
            }
            if (type.equals("mvhd") && p + 40 <= d.length) {
                boolean v1 = d[p + 8] == 1;
                long scale = b.getInt(p + (v1 ? 28 : 20)) & 0xffffffffL;
                long duration = v1 ? b.getLong(p + 32) : b.getInt(p + 24) & 0xffffffffL;
                return scale == 0 ? -1 : (int) (duration / scale);
            }
            if (type.equals("moov")) {
                end = (int) Math.min(end, p + size);
                p += 8;
            } else if (size < 8) {
                return -1;
            } else {
                p += size;
            }
        }
        return -1;
    }

    private void print(String line) {
        PrintStream o = console;
        if (o != null) {
            o.println(line);
        }
    }

    private static String envelope(String inner) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + inner + "</s:Body></s:Envelope>";
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        // One exchange a connection: a kept-alive description connection that the app's client reused
        // for a SOAP call sometimes stalled and was reset with the client and this server in one JVM.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = i.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String time(int s) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    private static int seconds(String t) {
        String[] p = t.split(":");
        int s = 0;
        for (String x : p) {
            s = s * 60 + Integer.parseInt(x.trim());
        }
        return s;
    }

    @Override
    public void close() {
        udp.close();
        http.stop(0);
    }

    /**
     * Only AVTransport is listed, while a MediaRenderer:1 device description also lists the
     * RenderingControl and ConnectionManager services.
     */
    private String description() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
            + "  <specVersion><major>1</major><minor>0</minor></specVersion>\n"
            + "  <device>\n"
            + "    <deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>\n"
            + "    <friendlyName>" + name + "</friendlyName>\n"
            + "    <manufacturer>Test</manufacturer>\n"
            + "    <modelName>Renderer 1</modelName>\n"
            + "    <UDN>" + udn + "</UDN>\n"
            + "    <serviceList>\n"
            + "      <service>\n"
            + "        <serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>\n"
            + "        <serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>\n"
            + "        <controlURL>/AVTransport/control</controlURL>\n"
            + "        <eventSubURL>/AVTransport/event</eventSubURL>\n"
            + "        <SCPDURL>/AVTransport/scpd.xml</SCPDURL>\n"
            + "      </service>\n"
            + "    </serviceList>\n"
            + "  </device>\n"
            + "</root>\n";
    }

    public static void main(String[] args) throws Exception {
        RendererStandIn r = new RendererStandIn("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 1900,
                args.length > 1 ? args[1] : "Stand-in TV", args.length > 2 ? args[2] : UDN);
        r.console = System.out;
        System.out.println(r.name + " (" + r.udn + "): SSDP 127.0.0.1:" + r.ssdpPort() + "  description " + r.location());
        Thread.currentThread().join();
    }
}
