/*
 * Pairs a client output stream with a lock that serializes frame writes and an open flag, which is
 * cleared on failure or stop.
 */
package app.callbacks;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public final class ClientStream {

    public final OutputStream out;

    public final Object lock;

    public volatile boolean open;

    public ClientStream(BufferedOutputStream out) {
        this.out = out;
        this.lock = new Object();
        this.open = true;
    }
}
