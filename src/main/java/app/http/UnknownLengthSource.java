/*
 * Reads a response body that ends only when the underlying source reaches end of stream, passing
 * reads through unchanged. The first -1 sets inputExhausted and detaches the exchange. Later reads
 * return -1 without touching the source.
 */
package app.http;

import okio.Buffer;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public final class UnknownLengthSource extends AbstractSource {
    public boolean inputExhausted;

    public UnknownLengthSource(Http1Exchange http1Exchange) {
        super(http1Exchange);
    }

    @Override // app.io.Source
    public final void close() {
        if (this.closed) {
            return;
        }
        // Closing before end of stream detaches at once, without trying to drain the rest.
        if (!this.inputExhausted) {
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
        if (this.inputExhausted) {
            return -1L;
        }
        long j2 = super.read(buffer, j);
        if (j2 != -1) {
            return j2;
        }
        this.inputExhausted = true;
        detach();
        return -1L;
    }
}
