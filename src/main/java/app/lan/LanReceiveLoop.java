/*
 * Coroutine body that keeps receiving UDP datagrams on the discovery socket. For each one it
 * passes the UTF-8 text and the sender address to Discovery.handlePacket. It loops only while the
 * coroutine is active and Discovery.running is true, so stopping needs either cancellation or
 * clearing running. A blocked receive returns only when a packet arrives or the socket throws. One
 * buffer is reused for every packet.
 */
package app.lan;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.text.Charsets;
import kotlin.ResultKt;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import kotlin.jvm.internal.Intrinsics;

public final class LanReceiveLoop extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final DatagramSocket $socket;
    public final Discovery this$0;

    public LanReceiveLoop(Discovery discovery, DatagramSocket datagramSocket, Continuation continuation) {
        super(2, continuation);
        this.this$0 = discovery;
        this.$socket = datagramSocket;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // create stores the scope in L$0 on the new instance, and invokeSuspend then reads it from
        // there.
        LanReceiveLoop lanReceiveLoop = (LanReceiveLoop) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lanReceiveLoop.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        LanReceiveLoop lanReceiveLoop = new LanReceiveLoop(this.this$0, this.$socket, continuation);
        lanReceiveLoop.L$0 = obj;
        return lanReceiveLoop;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        // receive cuts datagrams longer than 8192 bytes to the buffer size, and the excess bytes
        // are lost.
        byte[] bArr = new byte[8192];
        while (CoroutineScopeKt.isActive(coroutineScope) && this.this$0.running) {
            try {
                // A fresh packet on each pass resets the length to 8192, because receive shrinks a
                // packet's length to the size of the last datagram.
                DatagramPacket datagramPacket = new DatagramPacket(bArr, 8192);
                this.$socket.receive(datagramPacket);
                Discovery discovery = this.this$0;
                byte[] bArrData = datagramPacket.getData();
                Intrinsics.checkNotNullExpressionValue(bArrData, "getData(...)");
                // Only getLength bytes are decoded, so bytes left in the shared buffer from a
                // longer earlier packet are not included.
                String str = new String(bArrData, 0, datagramPacket.getLength(), Charsets.UTF_8);
                String hostAddress = datagramPacket.getAddress().getHostAddress();
                // Packets whose sender has no text address are skipped.
                if (hostAddress != null) {
                    Discovery.handlePacket(discovery, str, hostAddress);
                }
            } catch (Throwable th) {
                // Every failure is caught, including a receive on a closed socket, so the loop
                // goes back to check its condition. Failures are logged only while running is
                // true, so a failure after running is cleared is not logged.
                if (this.this$0.running) {
                    Log.w("LanDiscovery", "recv failed", th);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
