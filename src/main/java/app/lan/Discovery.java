/*
 * Finds other devices on the local network over UDP. Peers send JSON heartbeat packets carrying a
 * device id, name and metadata, and a query packet asks others to answer with a heartbeat.
 * handlePacket updates the concurrent peers map keyed by device id and fires onPeersChanged only
 * when an id is first seen. sendHeartbeat builds its packet from deviceInfoProvider and sends it,
 * only while socket is set, to one address or to the broadcast address on the peer port. The
 * receive loop keeps reading while running is true.
 */
package app.lan;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlin.Result.Failure;
import kotlin.text.Charsets;
import kotlin.ResultKt;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class Discovery {
    public final Function0 deviceInfoProvider;
    public Job heartbeatJob;
    /**
     * Keyed by device id. A repeat heartbeat replaces the entry with a fresh address and timestamp
     * without firing onPeersChanged.
     */
    public final ConcurrentHashMap<String, Peer> peers = new ConcurrentHashMap<>();
    public final Function0 onPeersChanged;
    public Job queryJob;
    public Job receiveJob;
    public final CoroutineScope scope;
    public DatagramSocket socket;
    /**
     * The receive loop reads this on every pass and in its error path; volatile makes a change
     * visible across threads.
     */
    public volatile boolean running;

    public Discovery(CoroutineScope coroutineScope, LanPeersTask action, LanPeersTask action2) {
        this.scope = coroutineScope;
        this.deviceInfoProvider = action;
        this.onPeersChanged = action2;
    }

    // Records heartbeats from other devices and answers their queries with a heartbeat of our own.
    public static final void handlePacket(Discovery discovery, String str, String str2) {
        Object objParsed;
        try {
            objParsed = new JSONObject(str);
        } catch (Throwable th) {
            objParsed = ResultKt.createFailure(th);
        }
        // Text that is not a JSON object is dropped quietly, because the parse failure becomes a
        // Failure result, which maps to null.
        JSONObject jSONObject = (JSONObject) (objParsed instanceof Failure ? null : objParsed);
        if (jSONObject != null) {
            Self self = (Self) discovery.deviceInfoProvider.invoke();
            String type = jSONObject.optString("type");
            if (Intrinsics.areEqual(type, "heartbeat")) {
                String deviceId = jSONObject.optString("deviceId");
                // Heartbeats with no id, or with this device's own id, are ignored, so this device
                // never lists itself.
                if (deviceId.length() != 0 && !deviceId.equals(self.deviceId)) {
                    ConcurrentHashMap<String, Peer> linkedHashMap = discovery.peers;
                    boolean isNew = !linkedHashMap.containsKey(deviceId);
                    // The name falls back to a fixed default string when the packet has none.
                    String name = jSONObject.optString("name", "\u672a\u77e5\u8bbe\u5907");
                    JSONObject meta = jSONObject.optJSONObject("meta");
                    long currentTimeMillis = System.currentTimeMillis();
                    // str2 is the sender address passed in by the receive loop. It is stored with
                    // the peer together with the current time.
                    linkedHashMap.put(deviceId, new Peer(deviceId, name, str2, meta, currentTimeMillis));
                    if (isNew) {
                        discovery.onPeersChanged.invoke();
                    }
                }
            } else if (Intrinsics.areEqual(type, "query") && !Intrinsics.areEqual(jSONObject.optString("deviceId"), self.deviceId)) {
                try {
                    discovery.sendHeartbeat(str2);
                } catch (Throwable th2) {
                    // A failed reply is swallowed, so one bad send does not stop packet handling.
                    ResultKt.createFailure(th2);
                }
            }
        }
    }

    /**
     * A null target sends a broadcast to 255.255.255.255. Every heartbeat goes to port 47666, and
     * nothing is sent while the socket is null. (System properties override both: see peerPort.)
     */
    public final void sendHeartbeat(String str) throws IOException, JSONException {
        Self self = (Self) this.deviceInfoProvider.invoke();
        JSONObject jSONObject = new JSONObject().put("type", "heartbeat").put("appVersion", "0.1.0").put("deviceId", self.deviceId).put("name", self.name);
        Object meta = self.meta;
        if (meta == null) {
            // JSONObject.NULL keeps the meta key in the packet as a JSON null instead of leaving
            // it out.
            meta = JSONObject.NULL;
        }
        JSONObject jSONObjectPut = jSONObject.put("meta", meta);
        String string2 = jSONObjectPut.toString();
        Intrinsics.checkNotNullExpressionValue(string2, "toString(...)");
        byte[] bytes = string2.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        // A null target takes its address from broadcastAddress, so the system property can
        // redirect it.
        if (str == null) {
            str = broadcastAddress();
        }
        DatagramSocket datagramSocket = this.socket;
        // While socket is null, the heartbeat is built but not sent, and no error is raised.
        if (datagramSocket != null) {
            datagramSocket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(str), peerPort()));
        }
    }

    /**
     * The LAN broadcast address; the system property tordarix.lan.broadcast points runs and tests
     * at this machine (127.0.0.1).
     */
    public static String broadcastAddress() {
        return System.getProperty("tordarix.lan.broadcast", "255.255.255.255");
    }

    /** The discovery port the socket binds (tordarix.lan.port, default 47666). */
    public static int bindPort() {
        return Integer.getInteger("tordarix.lan.port", 47666);
    }

    /**
     * The port heartbeats and queries go to (tordarix.lan.peerPort, default the bind port), so
     * that two peers on one machine can use two ports.
     */
    public static int peerPort() {
        return Integer.getInteger("tordarix.lan.peerPort", bindPort());
    }
}
