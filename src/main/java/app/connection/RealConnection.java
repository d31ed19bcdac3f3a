package app.connection;

/** HTTP/1 connection as the body sources see it: once barred, it takes no new exchanges. */
public final class RealConnection {
    public boolean noNewExchanges;

    public synchronized void noNewExchanges() {
        this.noNewExchanges = true;
    }
}
