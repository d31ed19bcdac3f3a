/*
 * Runs a LAN text channel: run binds a server socket and accepts connections on the thread that
 * calls it, and each connection becomes a Session whose lines are read on its own daemon thread.
 * Sessions live in a copy-on-write list that the accept loop, the reader threads, sendToHost and
 * stop all share. stop flags the loop, closes the server socket to unblock accept, closes every
 * session and joins the accept thread. Every event goes out through emit as a JSON object carrying
 * the channelId.
 */
package app.channel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The LAN channel a page opens with LanBridge.createChannel: a TCP server on port 47677 (system
 * property tordarix.lan.channelPort; bind address tordarix.lan.bind, default all) whose
 * connections are sessions of newline-separated JSON text. A new session first receives
 * {"type":"hello","channelId","name","role"}. Events go to eventSink as JSON text:
 * channel_open, channel_joined, channel_message (data = the line received), channel_left,
 * channel_closed, channel_error.
 */
public final class ChannelServer implements Runnable {
    public final CoroutineScope scope;
    public final String name;
    public final int role;
    public final Function1 eventSink;
    /**
     * The first eight characters of a random UUID, that is, its first group of hex digits.
     */
    public final String channelId = UUID.randomUUID().toString().substring(0, 8);
    /** The thread running the accept loop; null until run() starts. */
    public volatile Thread selectorThread;
    public final List<Session> sessions = new CopyOnWriteArrayList<>();
    private volatile ServerSocket serverSocket;
    private volatile boolean stopped;

    public ChannelServer(CoroutineScope scope, String name, int role, Function1 eventSink) {
        this.scope = scope;
        this.name = name;
        this.role = role;
        this.eventSink = eventSink;
    }

    public static int port() {
        // Integer.getInteger falls back to 47677 when the property is absent or not a valid
        // integer.
        return Integer.getInteger("tordarix.lan.channelPort", 47677);
    }

    @Override
    public void run() {
        selectorThread = Thread.currentThread();
        ServerSocket ss;
        try {
            ss = new ServerSocket();
            // Address reuse must be set before bind; it lets a restarted channel bind the port
            // again while old connections are still closing.
            ss.setReuseAddress(true);
            ss.bind(new InetSocketAddress(InetAddress.getByName(System.getProperty("tordarix.lan.bind", "0.0.0.0")), port()));
        } catch (IOException e) {
            // String.valueOf turns a null message into "null" rather than failing; after an error,
            // run returns without emitting channel_open.
            emit("channel_error", "reason", String.valueOf(e.getMessage()));
            return;
        }
        serverSocket = ss;
        // Covers a stop() that ran before serverSocket was published: stop found null and could
        // not close it, so run closes it here.
        if (stopped) {
            closeQuietly(ss);
            return;
        }
        emit("channel_open", "port", ss.getLocalPort());
        while (!stopped) {
            Socket socket;
            try {
                socket = ss.accept();
            } catch (IOException e) {
                break;
            }
            Session session = new Session(socket);
            // The session is listed before the hello is sent, so sendToHost can already reach it.
            sessions.add(session);
            try {
                session.send(new JSONObject().put("type", "hello").put("channelId", channelId).put("name", name)
                        .put("role", role).toString());
            } catch (JSONException ignored) {
            }
            emit("channel_joined", "from", session.address);
            Thread reader = new Thread(session::readLoop, "channel-session");
            // Daemon readers do not keep the process alive if stop is never called.
            reader.setDaemon(true);
            reader.start();
        }
    }

    /** Closes the server and every session, waiting up to timeoutMs for the accept loop. */
    public void stop(String reason, int timeoutMs) {
        stopped = true;
        ServerSocket ss = serverSocket;
        if (ss != null) {
            closeQuietly(ss);
        }
        // Each close removes its session and emits channel_left; the clear only catches any
        // session added while the loop ran.
        for (Session session : sessions) {
            session.close();
        }
        sessions.clear();
        Thread t = selectorThread;
        // Joining from the accept thread itself would wait out the whole timeout, or forever when
        // timeoutMs is 0.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(timeoutMs);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
        emit("channel_closed", "reason", reason);
    }

    /** Sends json to the session at index (0 = the first that joined); nothing if there is none. */
    public void sendToHost(String json, int index) {
        // Indexes follow join order, and a departure shifts later sessions down: if A, B and C
        // joined and B left, index 1 is C.
        Session[] snapshot = sessions.toArray(new Session[0]);
        if (index >= 0 && index < snapshot.length) {
            snapshot[index].send(json);
        }
    }

    private void emit(String event, String key, Object value) {
        Function1 sink = eventSink;
        if (sink == null) {
            return;
        }
        try {
            // For example, emit("channel_open", "port", 47677) sends an object with event,
            // channelId and port; with no sink set, nothing is sent.
            sink.invoke(new JSONObject().put("event", event).put("channelId", channelId).put(key, value).toString());
        } catch (JSONException ignored) {
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /** One connection to the channel. */
    public final class Session {
        public final Socket socket;
        public final String address;

        Session(Socket socket) {
            this.socket = socket;
            this.address = socket.getInetAddress().getHostAddress();
        }

        /** Sends one line of text; a failed write closes the session. */
        public synchronized void send(String text) {
            try {
                OutputStream out = socket.getOutputStream();
                // Newlines are replaced by spaces because the channel frames each message as one
                // line; synchronized keeps writes from different threads from interleaving.
                out.write((text.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void readLoop() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                // readLine returns null when the peer closes; an IOException also ends the loop,
                // and the finally block closes the session either way.
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isEmpty()) {
                        emit("channel_message", "data", line);
                    }
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        void close() {
            // remove succeeds only once, so channel_left is emitted once even when a failed send,
            // the reader and stop all close the same session.
            if (sessions.remove(this)) {
                emit("channel_left", "from", address);
            }
            closeQuietly(socket);
        }
    }
}
