/*
 * Writes a request body onto the exchange's shared sink in HTTP/1 chunked transfer coding. Each
 * non-empty write emits a hexadecimal length line, the bytes and a CRLF. Close writes the
 * terminating zero-length chunk, releases the forwarding timeout and sets the exchange state to 3.
 * After close, writes throw while flush and close do nothing.
 */
package app.http;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingTimeout;
import okio.Sink;
import okio.Timeout;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public final class ChunkedSink implements Sink {
    public boolean closed;
    public final Http1Exchange exchange;
    public final ForwardingTimeout timeout;

    public ChunkedSink(Http1Exchange http1Exchange) {
        this.exchange = http1Exchange;
        this.timeout = new ForwardingTimeout(http1Exchange.sink.timeout());
    }

    @Override // app.io.Sink
    public final Timeout timeout() {
        return this.timeout;
    }

    @Override // app.io.Sink
    public final synchronized void close() throws IOException {
        if (this.closed) {
            return;
        }
        this.closed = true;
        // A zero-length chunk followed by an empty trailer ends the body. It is written only once
        // because closed is set first.
        this.exchange.sink.writeUtf8("0\r\n\r\n");
        ForwardingTimeout forwardingTimeout = this.timeout;
        Timeout delegate = forwardingTimeout.delegate();
        forwardingTimeout.setDelegate(Timeout.NONE);
        delegate.clearDeadline();
        delegate.clearTimeout();
        this.exchange.state = 3;
    }

    @Override // app.io.Sink
    public final synchronized void flush() throws IOException {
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
        // A zero-byte write is skipped, because a chunk of size 0 would be read as the end of the
        // body.
        if (j == 0) {
            return;
        }
        Http1Exchange http1Exchange = this.exchange;
        // For j = 300 this writes 12c, CRLF, the 300 bytes moved from buffer, then CRLF.
        http1Exchange.sink.writeHexadecimalUnsignedLong(j);
        BufferedSink bufferedSink = http1Exchange.sink;
        bufferedSink.writeUtf8("\r\n");
        bufferedSink.write(buffer, j);
        bufferedSink.writeUtf8("\r\n");
    }
}
