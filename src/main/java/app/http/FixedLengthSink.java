/*
 * Passes a request body of known length straight through to the exchange's shared sink, with no
 * framing. It only checks that each write count is non-negative and within the buffer. Close
 * releases the forwarding timeout and sets the exchange state to 3. After close, flushes are
 * ignored and writes throw.
 */
package app.http;

import okhttp3.internal.Util;
import okio.Buffer;
import okio.ForwardingTimeout;
import okio.Sink;
import okio.Timeout;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public final class FixedLengthSink implements Sink {
    public boolean closed;
    public final Http1Exchange exchange;
    public final ForwardingTimeout timeout;

    public FixedLengthSink(Http1Exchange http1Exchange) {
        this.exchange = http1Exchange;
        this.timeout = new ForwardingTimeout(http1Exchange.sink.timeout());
    }

    @Override // app.io.Sink
    public final Timeout timeout() {
        return this.timeout;
    }

    @Override // app.io.Sink
    public final void close() throws IOException {
        if (this.closed) {
            return;
        }
        this.closed = true;
        Http1Exchange http1Exchange = this.exchange;
        ForwardingTimeout forwardingTimeout = this.timeout;
        Timeout delegate = forwardingTimeout.delegate();
        forwardingTimeout.setDelegate(Timeout.NONE);
        delegate.clearDeadline();
        delegate.clearTimeout();
        // ChunkedSink's close sets this same state, so both body sinks leave the exchange in state
        // 3.
        http1Exchange.state = 3;
    }

    @Override // app.io.Sink
    public final void flush() throws IOException {
        if (this.closed) {
            return;
        }
        this.exchange.sink.flush();
    }

    @Override // app.io.Sink
    public final void write(Buffer buffer, long j) throws IOException {
        Intrinsics.checkNotNullParameter(buffer, "source");
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        long j2 = buffer.size();
        byte[] bArr = Util.EMPTY_BYTE_ARRAY;
        // Rejects a negative j or one larger than the buffer holds. With 10 bytes buffered, j = 11
        // gives 10 - 0 < 11 and throws.
        if ((j | 0) < 0 || 0 > j2 || j2 - 0 < j) {
            throw new ArrayIndexOutOfBoundsException();
        }
        this.exchange.sink.write(buffer, j);
    }
}
