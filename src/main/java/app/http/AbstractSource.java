/*
 * Base for HTTP/1 response body sources that read from the exchange's shared source through their
 * own forwarding timeout. Subclasses track or limit the body and call detach once it ends. Detach
 * clears the timeout and marks the exchange state 6. An IO failure during read also stops the
 * connection from taking new exchanges, then detaches.
 */
package app.http;

import app.connection.RealConnection;
import okio.Buffer;
import okio.ForwardingTimeout;
import okio.Source;
import okio.Timeout;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractSource implements Source {
    /**
     * Set by the subclasses' close methods, and checked by their read and close methods.
     */
    public boolean closed;
    public final Http1Exchange exchange;
    public final ForwardingTimeout timeout;

    public AbstractSource(Http1Exchange http1Exchange) {
        this.exchange = http1Exchange;
        // Wraps the shared source's timeout so that detach can later point this wrapper at
        // Timeout.NONE and clear the deadline and timeout it held.
        this.timeout = new ForwardingTimeout(http1Exchange.source.timeout());
    }

    // Releases the timeout and moves the exchange from state 5 to the finished state 6.
    public final void detach() {
        Http1Exchange http1Exchange = this.exchange;
        int iIntValue = http1Exchange.state;
        // Already finished, so a second detach is a no-op, for example from close after the body
        // has ended.
        if (iIntValue == 6) {
            return;
        }
        if (iIntValue != 5) {
            throw new IllegalStateException("state: " + http1Exchange.state);
        }
        ForwardingTimeout forwardingTimeout = this.timeout;
        Timeout delegate = forwardingTimeout.delegate();
        forwardingTimeout.setDelegate(Timeout.NONE);
        delegate.clearDeadline();
        delegate.clearTimeout();
        http1Exchange.state = 6;
    }

    @Override // app.io.Source
    public final Timeout timeout() {
        return this.timeout;
    }

    @Override // app.io.Source
    public long read(Buffer buffer, long j) throws IOException {
        Intrinsics.checkNotNullParameter(buffer, "sink");
        try {
            return this.exchange.source.read(buffer, j);
        } catch (Exception e) {
            // The underlying source throws IOException without declaring it.
            if (e instanceof IOException) {
                ((RealConnection) this.exchange.connection).noNewExchanges();
                detach();
            }
            throw e;
        }
    }
}
