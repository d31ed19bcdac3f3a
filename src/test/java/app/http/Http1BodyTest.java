/*
 * Checks the HTTP/1 body framing classes over okio Buffers: ChunkedSink's chunk encoding and
 * close, and FixedLengthSource's length limit and its handling of a body that ends early.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.connection.RealConnection;
import java.net.ProtocolException;
import okio.Buffer;
import org.junit.Test;

public class Http1BodyTest {
    @Test
    public void chunkedSinkFramesEachWriteAndEndsWithZeroChunk() throws Exception {
        Buffer wire = new Buffer();
        // The exchange reads from the first buffer and writes to the second, here wire.
        Http1Exchange exchange = new Http1Exchange(new RealConnection(), new Buffer(), wire);
        ChunkedSink sink = new ChunkedSink(exchange);
        sink.write(new Buffer().writeUtf8("abcdefghijklmnopqrstuvwxyz"), 26);
        // An empty write adds no chunk, since a zero-size chunk marks the end of a chunked body.
        sink.write(new Buffer(), 0);
        sink.close();
        // A second close writes nothing more.
        sink.close();
        assertEquals("1a\r\nabcdefghijklmnopqrstuvwxyz\r\n0\r\n\r\n", wire.readUtf8());
        assertEquals(3, exchange.state);
    }

    @Test
    public void fixedLengthSourceStopsAtLengthAndFailsOnShortBody() throws Exception {
        Http1Exchange exchange = new Http1Exchange(new RealConnection(), new Buffer().writeUtf8("helloEXTRA"), new Buffer());
        // The exchange is put into state 5 before reading, and reading the whole body moves it to
        // 6.
        exchange.state = 5;
        FixedLengthSource source = new FixedLengthSource(exchange, 5);
        Buffer out = new Buffer();
        // Reads at most the 5 declared bytes though 8192 were asked for, leaving EXTRA unread.
        assertEquals(5, source.read(out, 8192));
        assertEquals(-1, source.read(out, 8192));
        assertEquals("hello", out.readUtf8());
        assertEquals(6, exchange.state);

        RealConnection connection = new RealConnection();
        Http1Exchange shortBody = new Http1Exchange(connection, new Buffer().writeUtf8("ab"), new Buffer());
        shortBody.state = 5;
        FixedLengthSource truncated = new FixedLengthSource(shortBody, 10);
        // The first read takes the 2 bytes there. The next finds the input at its end with 8 bytes
        // still owed, throws, and marks the connection to take no new exchanges.
        truncated.read(new Buffer(), 8192);
        try {
            truncated.read(new Buffer(), 8192);
            throw new AssertionError("expected ProtocolException");
        } catch (ProtocolException expected) {
            assertTrue(connection.noNewExchanges);
        }
    }
}
