/*
 * Reads a response body whose length is known up front. It counts bytesRemaining down on each read
 * and detaches the exchange when the count reaches zero. A read never asks the underlying source
 * for more than the bytes left. An early end of stream counts as a protocol error and stops the
 * connection from taking new exchanges. Close first tries to drain the remaining bytes within 100
 * ms, and if that fails it gives up on the connection in the same way.
 */
package app.http;

import okhttp3.internal.Util;
import app.connection.RealConnection;
import okio.Buffer;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class FixedLengthSource extends AbstractSource {
    /**
     * Bytes of the body not yet returned. Zero means the body is complete.
     */
    public long bytesRemaining;
    public final Http1Exchange exchange2;

    public FixedLengthSource(Http1Exchange http1Exchange, long j) {
        super(http1Exchange);
        this.exchange2 = http1Exchange;
        this.bytesRemaining = j;
        // An empty body is complete at once, so the exchange is detached before any read.
        if (j == 0) {
            detach();
        }
    }

    @Override // app.io.Source
    public final void close() {
        if (this.closed) {
            return;
        }
        // Unread bytes are drained so the connection can be reused. If draining fails or runs past
        // 100 ms, the connection is marked for no new exchanges.
        if (this.bytesRemaining != 0 && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
            ((RealConnection) this.exchange2.connection).noNewExchanges();
            detach();
        }
        this.closed = true;
    }

    @Override // app.io.Source
    public final long read(Buffer buffer, long j) throws IOException {
        Intrinsics.checkNotNullParameter(buffer, "sink");
        if (!(j >= 0)) {
            throw new IllegalArgumentException(("byteCount < 0: " + j).toString());
        }
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        long j2 = this.bytesRemaining;
        if (j2 == 0) {
            return -1L;
        }
        // With 50 bytes left and j = 8192, this asks for only 50 bytes, so reading stops exactly
        // at the body's end.
        long j3 = super.read(buffer, Math.min(j2, j));
        if (j3 == -1) {
            ((RealConnection) this.exchange2.connection).noNewExchanges();
            ProtocolException protocolException = new ProtocolException("unexpected end of stream");
            detach();
            throw sneakyThrow(protocolException);
        }
        long j4 = this.bytesRemaining - j3;
        this.bytesRemaining = j4;
        if (j4 == 0) {
            detach();
        }
        return j3;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
