/*
 * Exposes the LAN service to WebView JavaScript and returns results as JSON strings. Calls that
 * need the service read the service field, which only LanServiceConnection fills after an
 * asynchronous bind. Discovery and channel calls made before binding completes therefore return
 * placeholder JSON or do nothing. Channel methods share the service's server field: createChannel
 * starts one ChannelServer, later calls reuse it until closeChannel clears it, and broadcast and
 * send route through that same server.
 */
package app.lan;

import app.callbacks.EventDispatchLambda;
import app.callbacks.TaskRunner;

import app.channel.ChannelServer;

import kotlin.collections.CollectionsKt;

import kotlin.Result.Failure;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function1;

import app.tasks.CloseUtil;

import app.text.StringUtils;

import kotlin.ResultKt;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tordarix.tiles.lan.LanService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView bridge over {@link LanService}: exposes discovery, profile and channel calls as
 * `@JavascriptInterface` methods.
 *
 * Discovery and channel creation go through `ensureService()`, which lazily binds the service
 * on first touch. `startService()` / `stopService()` drive the service lifecycle explicitly.
 */
public final class LanBridge {

    /** Application context used for SharedPreferences reads/writes + bindService(). */
    public final Context context;
    /** Current bound service; null until the ServiceConnection binds. */
    public LanService service;
    /** Event sink set by the host of this bridge. */
    public Function1 eventSink;
    /** ServiceConnection used by [ensureService]. */
    public final LanServiceConnection connection;

    /**
     * The connection holds this bridge, so its callbacks write straight into the service field.
     */
    public LanBridge(Context context) {
        this.context = context;
        this.connection = new LanServiceConnection(this);
    }

    public final Function1 getEventSink() {
        return eventSink;
    }

    public final void setEventSink(Function1 eventSink) {
        this.eventSink = eventSink;
    }

    /** Bind the service on first touch. Returns the live [LanService] or null if binding is in flight. */
    public final LanService ensureService() {
        LanService s = service;
        if (s == null) {
            Intent intent = new Intent(context, LanService.class);
            // bindService answers later through the connection, so the service read below is still
            // null on the first call. Every call made while unbound issues another bind request.
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
        return service;
    }

    // ------------------------------------------------------------------
    // @JavascriptInterface methods
    // ------------------------------------------------------------------

    @JavascriptInterface
    public final void startService() {
        Intent intent = new Intent(context, LanService.class).setAction("com.example.tiles.lan.START");
        context.startForegroundService(intent);
        // Binding after the start gives the bridge a reference to the now-running service.
        ensureService();
    }

    @JavascriptInterface
    public final void stopService() {
        Intent intent = new Intent(context, LanService.class).setAction("com.example.tiles.lan.STOP");
        // STOP is delivered as a plain start command to the running service. Unbinding then throws
        // IllegalArgumentException when no bind was registered, and clearing the field makes the
        // next ensureService bind again.
        context.startService(intent);
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            // Not bound yet; nothing to release.
        }
        service = null;
    }

    @JavascriptInterface
    public final String getSelf() throws JSONException {
        // A system property can override the ip value, but lookupIp runs as the default argument,
        // so the interfaces are scanned even when the property is set.
        JSONObject obj = new JSONObject()
                .put("deviceId", CloseUtil.deviceId(context))
                .put("name", CloseUtil.deviceName(context));
        // ip is computed on demand from the network interfaces.
        String ip = System.getProperty("tordarix.lan.address", lookupIp());
        obj.put("ip", ip);
        return obj.toString();
    }

    @JavascriptInterface
    public final void setSelfName(String name) {
        // The name passes through StringUtils.take with limit 24. apply then writes it
        // asynchronously under device_name in the private lan_profile preferences.
        String trimmed = StringUtils.take(name, 24);
        context.getSharedPreferences("lan_profile", Context.MODE_PRIVATE)
                .edit()
                .putString("device_name", trimmed)
                .apply();
    }

    @JavascriptInterface
    public final String getPeers() throws JSONException {
        LanService s = ensureService();
        // An unbound service and a service without a discovery object both yield an empty JSON
        // array.
        if (s == null) return "[]";
        Discovery d = s.discover;
        if (d == null) return "[]";
        java.util.Collection<Peer> peers = d.peers.values();
        // Capacity comes from the collection size, with 10 only as a fallback for inputs that are
        // not collections.
        ArrayList<JSONObject> out = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(peers, 10));
        for (Peer p : peers) {
            // JSONObject.put with a null value would drop the key, so JSONObject.NULL keeps meta
            // present as JSON null.
            out.add(
                    new JSONObject()
                            .put("deviceId", p.deviceId)
                            .put("name", p.name)
                            .put("ip", p.ip)
                            .put("meta", p.meta != null ? p.meta : JSONObject.NULL));
        }
        return new JSONArray(out).toString();
    }

    @JavascriptInterface
    public final void refreshDiscovery() {
        LanService s = ensureService();
        if (s == null) return;
        Discovery d = s.discover;
        if (d != null) {
            // Sends the discovery query on the IO dispatcher.
            DiscoveryQuery query = new DiscoveryQuery(d, null);
            // The query is built with no continuation and launched on the discovery's own scope
            // using the IO dispatcher, which keeps the send off the calling thread.
            BuildersKt.launch(d.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, query);
        }
    }

    @JavascriptInterface
    public final String createChannel(String hostName, int role) throws JSONException {
        LanService s = ensureService();
        if (s == null) return "{\"ok\":false,\"reason\":\"service_not_ready\"}";
        // A null or blank host name falls back to this device's name.
        String name = hostName != null && !StringUtils.isBlank(hostName) ? hostName : CloseUtil.deviceName(context);
        // Roles from 2 to 16 pass through and anything else becomes 3, so role 1 or 17 yields 3
        // and role 16 stays 16.
        int safeRole = (2 <= role && role < 17) ? role : 3;
        ChannelServer existing = s.server;
        String channelId;
        if (existing != null) {
            // An already running server is reused as is, so the name and role of this call are
            // ignored.
            channelId = existing.channelId;
        } else {
            Object result;
            try {
                ChannelServer server = new ChannelServer(s.scope, name, safeRole, new EventDispatchLambda(16, s));
                if (server.selectorThread != null) {
                    throw new IllegalStateException(ChannelServer.class.getName().concat(" can only be started once."));
                }
                // The server runs on its own thread and is recorded on the service only after
                // start returns. Any exception in this block is caught and turned into a failure
                // result.
                new Thread(server).start();
                s.server = server;
                result = server.channelId;
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            // A failure maps to null, which the next check reports as start_failed.
            channelId = !(result instanceof Failure) ? (String) result : null;
        }
        if (channelId == null) return "{\"ok\":false,\"reason\":\"start_failed\"}";
        // The port comes from the static ChannelServer.port(), which is the same for every server.
        String json = new JSONObject()
                .put("ok", true)
                .put("channelId", channelId)
                .put("port", ChannelServer.port())
                .toString();
        return json;
    }

    @JavascriptInterface
    public final void closeChannel() {
        // Uses the current field without binding, so nothing is closed while unbound.
        LanService s = service;
        if (s != null) {
            ChannelServer server = s.server;
            if (server != null) {
                try {
                    // Exceptions from stop are dropped and the server is cleared regardless, which
                    // lets a later createChannel start a new one.
                    server.stop("", 500);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
            }
            s.server = null;
        }
    }

    @JavascriptInterface
    public final void setMeta(String json) {
        LanService s = service;
        if (s != null) {
            // A blank or null string clears the stored value instead of wrapping it.
            s.sessionStore = json != null && !StringUtils.isBlank(json) ? new TaskRunner(19, json) : null;
        }
    }

    /** Sends rawJson to each of the channel's current sessions (a snapshot). */
    @JavascriptInterface
    public final void channelBroadcast(String rawJson) {
        LanService s = service;
        if (s == null) return;
        ChannelServer server = s.server;
        if (server == null) return;
        // Iterating a copied list keeps sessions that connect or leave during the sends from
        // disturbing the loop.
        Iterator iterator = CollectionsKt.toList(server.sessions).iterator();
        while (iterator.hasNext()) {
            ((ChannelServer.Session) iterator.next()).send(rawJson);
        }
    }

    @JavascriptInterface
    public final void channelSend(String rawJson) throws JSONException {
        LanService s = service;
        if (s == null) return;
        ChannelServer server = s.server;
        if (server != null) server.sendToHost(rawJson, 0);
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    private String lookupIp() {
        Object obj;
        try {
            // Gathers every address of every interface into one list before choosing, so the
            // choice follows enumeration order.
            Enumeration<java.net.NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            Iterable<java.net.NetworkInterface> nics = Collections.list(ifaces);
            ArrayList<InetAddress> addrs = new ArrayList<>();
            for (java.net.NetworkInterface nic : nics) {
                Enumeration<InetAddress> enumeration = nic.getInetAddresses();
                ArrayList<InetAddress> temp = Collections.list(enumeration);
                CollectionsKt.addAll(addrs, temp);
            }
            InetAddress inetAddress = null;
            for (Object element : addrs) {
                InetAddress it = (InetAddress) element;
                if (!it.isLoopbackAddress()) {
                    String hostAddress = it.getHostAddress();
                    // The first non-loopback address whose text has no colon wins, which accepts
                    // IPv4 forms and skips IPv6 ones.
                    if (hostAddress != null && !StringUtils.contains(hostAddress, ':')) {
                        inetAddress = (InetAddress) element;
                        break;
                    }
                }
            }
            InetAddress address = inetAddress;
            String hostAddress2 = address != null ? address.getHostAddress() : null;
            obj = hostAddress2 == null ? "127.0.0.1" : hostAddress2;
        } catch (Throwable th) {
            obj = ResultKt.createFailure(th);
        }
        return !(obj instanceof Failure) ? (String) obj : "127.0.0.1";
    }
}
