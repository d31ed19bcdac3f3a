package app.http;

import okio.BufferedSink;
import okio.BufferedSource;

/**
 * One HTTP/1 exchange on a connection: the socket's source and sink and the body state the sinks and
 * sources move on (3 request body written, 5 reading the response body, 6 response body finished).
 */
public final class Http1Exchange {
    public final Object connection;
    public final BufferedSource source;
    public final BufferedSink sink;
    public int state;

    public Http1Exchange(Object connection, BufferedSource source, BufferedSink sink) {
        this.connection = connection;
        this.source = source;
        this.sink = sink;
    }
}
