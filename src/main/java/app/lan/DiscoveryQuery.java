/*
 * Broadcasts one UDP discovery query for a Discovery instance and runs as a two-argument suspend
 * lambda. A caller launches it with a scope. invoke builds a fresh copy through create and runs
 * invokeSuspend once, which sends a small JSON packet and finishes without suspending.
 */
package app.lan;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.text.Charsets;

import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONObject;

/** Coroutine body that broadcasts a discovery query over UDP. */
public final class DiscoveryQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Discovery discovery;
    public Object scope;

    public DiscoveryQuery(Discovery discovery, Continuation continuation) {
        super(2, continuation);
        this.discovery = discovery;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invocation works on a new instance, so the scope set in create belongs to that run
        // only.
        return ((DiscoveryQuery) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DiscoveryQuery discoveryQuery = new DiscoveryQuery(this.discovery, continuation);
        discoveryQuery.scope = obj;
        return discoveryQuery;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Discovery lanDiscovery = this.discovery;
        try {
            // The payload has the shape {"type":"query","deviceId":<own id>}, with the id read
            // from the discovery's device info provider on every send.
            String jsonString =
                    new JSONObject()
                            .put("type", "query")
                            .put("deviceId", ((Self) lanDiscovery.deviceInfoProvider.invoke()).deviceId)
                            .toString();
            byte[] bytes = jsonString.getBytes(Charsets.UTF_8);
            DatagramSocket datagramSocket = lanDiscovery.socket;
            // With no socket open the query is skipped. Any exception while building or sending is
            // caught, so the coroutine still ends with Unit.
            if (datagramSocket != null) {
                datagramSocket.send(
                        new java.net.DatagramPacket(
                                bytes, bytes.length, InetAddress.getByName(Discovery.broadcastAddress()), Discovery.peerPort()));
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
