/*
 * Runs the share HTTP server. start binds a listening socket, and an accept thread hands each
 * connection to a task on a cached executor. The serve methods then write single responses or, for
 * the screen, a long-lived MJPEG stream. send always writes Content-Length and Connection: close,
 * so each socket carries one exchange. Cross-thread state lives in volatile fields and atomic
 * counters. stop nulls serverSocket first, which the streaming loop checks, then waits for the
 * accept thread and interrupts the handlers.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;

import app.document.PageRenderer;
import app.document.PdfDocumentWrapper;
import app.tasks.ExpiringCache;
import app.tasks.SwitchTask;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;

/**
 * The share server: one HTTP request per connection, each handled by SwitchTask kind 10 on the
 * viewer executor, under http://host:port/s/&lt;code&gt;/.
 */
public final class CastConnection {
    /**
     * Tried first; start falls back to a port the OS picks when this one cannot be bound, so read
     * port rather than assuming this value.
     */
    public static final int DEFAULT_PORT = 8765;
    /**
     * Separates the multipart JPEG parts; the header in serveScreen and each part's leading "--"
     * line must use this same value.
     */
    public static final String BOUNDARY = "castdeckframe";
    private static final String TAG = "ShareHttpServer";

    public final Context context;
    public final ShareSession session;
    public final MjpegStreamer streamer;
    public volatile ShareHandlers handler = ShareHandlers.LOCAL;

    /**
     * Connection statistics reported by serveStats; peakConnections is a plain volatile, not an
     * atomic.
     */
    public final AtomicInteger activeConnections = new AtomicInteger(0);
    public final AtomicInteger totalConnections = new AtomicInteger(0);
    public volatile int peakConnections;

    /**
     * Maps a viewer key to the elapsedRealtime of its last sighting; its size is the published
     * viewer count.
     */
    public final ExpiringCache clients = new ExpiringCache();

    /**
     * Null whenever the server is stopped; serveScreen's loop ends as soon as it reads null.
     */
    public volatile ServerSocket serverSocket;
    public volatile ExecutorService executor;
    /**
     * The port actually bound, which differs from DEFAULT_PORT after a fallback.
     */
    public volatile int port;
    public volatile Thread acceptThread;

    public CastConnection(Context context, ShareSession session, MjpegStreamer streamer) {
        this.context = context;
        this.session = session;
        this.streamer = streamer;
    }

    /** Binds the default port (or any free one when it is taken) and starts accepting. */
    public boolean start() {
        // Calling start while already running keeps the existing socket and reports success.
        if (serverSocket != null) {
            return true;
        }
        ServerSocket socket;
        try {
            socket = bind(DEFAULT_PORT);
        } catch (IOException busy) {
            try {
                // Port 0 asks the OS for any free port.
                socket = bind(0);
            } catch (IOException e) {
                Log.w(TAG, "bind failed", e);
                return false;
            }
        }
        serverSocket = socket;
        port = socket.getLocalPort();
        // The executor is set before the accept thread starts, so the first accepted client finds
        // a pool.
        executor = Executors.newCachedThreadPool(new DaemonThreadFactory());
        // A separate effectively final copy is needed because socket is assigned in two branches
        // and cannot be captured by the lambda.
        ServerSocket listening = socket;
        Thread thread = new Thread(() -> acceptLoop(listening), "share-accept");
        // A daemon thread does not hold up JVM shutdown.
        thread.setDaemon(true);
        acceptThread = thread;
        thread.start();
        return true;
    }

    private static ServerSocket bind(int port) throws IOException {
        ServerSocket socket = new ServerSocket();
        // Must be set before bind to take effect; it lets a restarted server rebind the port while
        // old connections linger in TIME_WAIT.
        socket.setReuseAddress(true);
        try {
            socket.bind(new InetSocketAddress(port));
        } catch (IOException e) {
            // An unbound socket is still an open resource, so it is closed before the error
            // propagates.
            socket.close();
            throw e;
        }
        return socket;
    }

    private void acceptLoop(ServerSocket socket) {
        // Ends once stop closes the socket: accept then throws, the closed check below skips
        // logging, and this condition fails.
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                ExecutorService ex = executor;
                // If stop runs while accept is waiting, executor can be null here; the
                // just-accepted client is closed rather than handed to a pool that is gone.
                if (ex == null) {
                    client.close();
                    break;
                }
                ex.execute(new SwitchTask(this, 10, client));
            } catch (Throwable e) {
                if (!socket.isClosed()) {
                    Log.w(TAG, "accept failed", e);
                }
            }
        }
    }

    /** Closes the listening socket; open viewers end when their streams close. */
    public void stop() {
        ServerSocket socket = serverSocket;
        // Cleared before the close so streaming handlers see the stop on their next loop check.
        serverSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        // The port is released only once the accept thread has left accept(), so wait for it:
        // a new server may bind the same port right after this returns.
        Thread thread = acceptThread;
        acceptThread = null;
        // The join is skipped when stop runs on the accept thread itself, which would otherwise
        // wait the full timeout on itself.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                // Bounded to 2000 ms so a stuck accept thread cannot hang the caller.
                thread.join(2000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
        ExecutorService ex = executor;
        executor = null;
        if (ex != null) {
            // shutdownNow interrupts running handlers, which breaks the wait in serveScreen.
            ex.shutdownNow();
        }
        // With the server down no viewers remain, so the published count drops to 0.
        clients.clear();
        ShareState.setViewerCount(0);
    }

    public void close() {
        stop();
    }

    /** One CRLF- (or LF-) terminated line in ISO-8859-1, or null at end of stream. */
    public static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream(128);
        int b;
        boolean any = false;
        // Reading one byte at a time consumes nothing past the line, so any request body stays in
        // the stream for later reads.
        while ((b = in.read()) != -1) {
            any = true;
            if (b == '\n') {
                break;
            }
            // CR is dropped wherever it appears, not only before LF; for example "GET /
            // HTTP/1.1\r\n" yields "GET / HTTP/1.1".
            if (b != '\r') {
                line.write(b);
            }
        }
        // A bare LF yields an empty string, which marks the end of the headers. null comes only
        // when the stream ended before any byte, and a last line without LF is still returned.
        if (!any) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    public static void sendHtml(Socket socket, int code, String html) throws IOException {
        send(socket, code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), false, null);
    }

    /**
     * Any code not listed, 404 included, gets the text Not Found.
     */
    static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 204: return "No Content";
            case 206: return "Partial Content";
            case 416: return "Range Not Satisfiable";
            default: return "Not Found";
        }
    }

    /**
     * Content-Length is always the body's length, even for HEAD, where only the headers are
     * written. extraHeaders is appended as-is before the final blank line, so each header in it
     * must end with CRLF.
     */
    static void send(Socket socket, int code, String type, byte[] body, boolean head, String extraHeaders) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(code).append(' ').append(reason(code)).append("\r\n");
        sb.append("Content-Type: ").append(type).append("\r\n");
        sb.append("Content-Length: ").append(body.length).append("\r\n");
        sb.append("Cache-Control: no-store\r\n");
        if (extraHeaders != null) {
            sb.append(extraHeaders);
        }
        sb.append("Connection: close\r\n\r\n");
        OutputStream out = socket.getOutputStream();
        // Header bytes are US-ASCII; the body bytes are written unchanged.
        out.write(sb.toString().getBytes(StandardCharsets.US_ASCII));
        if (!head) {
            out.write(body);
        }
        out.flush();
    }

    static void sendJson(Socket socket, String json) throws IOException {
        send(socket, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), false, null);
    }

    /** hls.js for the video page, from the app's assets. */
    public void serveHlsScript(Socket socket, boolean head) throws IOException {
        byte[] script;
        // The asset is read whole into memory on every request; a missing asset answers 404
        // instead of failing the connection.
        try (InputStream in = context.getAssets().open("hls.min.js")) {
            script = readAll(in);
        } catch (IOException missing) {
            sendHtml(socket, 404, "<h1>404</h1>");
            return;
        }
        send(socket, 200, "application/javascript; charset=utf-8", script, head, null);
    }

    public String clientFor(String ip) {
        // Viewers without an address all share the key unknown, so together they count as one.
        return ip == null ? "unknown" : ip;
    }

    /** Marks a viewer as seen now, drops those unseen for 10 s and publishes the count. */
    public void touchClient(String key) {
        // elapsedRealtime is monotonic, so expiry is unaffected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        clients.put(key, now);
        // Stale entries are pruned on every touch; nothing else in this class sweeps the cache.
        CollectionsKt.removeAll(clients.entrySet(), new BitmapCallback(now, clients));
        ShareState.setViewerCount(clients.size());
    }

    /** The MJPEG stream: multipart parts written by MjpegStreamer.broadcastFrame. */
    public void serveScreen(Socket socket, InputStream input) throws IOException {
        OutputStream raw = socket.getOutputStream();
        // Headers only, with no Content-Length: the multipart body is open-ended and ends when the
        // connection closes.
        raw.write(("HTTP/1.1 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=" + BOUNDARY
                + "\r\nCache-Control: no-store\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        raw.flush();
        // A timeout of 0 disables read timeouts, since the stream may stay open indefinitely while
        // the drain thread reads the request side.
        socket.setSoTimeout(0);
        ClientStream client = new ClientStream(new BufferedOutputStream(raw));
        // A new viewer gets the newest frame at once instead of waiting for the next broadcast.
        byte[] latest = streamer.latestFrame;
        if (latest != null) {
            // The part is written under client.lock; any other writer to this client must hold the
            // same lock, or parts could interleave.
            synchronized (client.lock) {
                client.out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + latest.length
                        + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                client.out.write(latest);
                client.out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                client.out.flush();
            }
        }
        // Registered after the initial frame is sent; requestFrame then asks the streamer for a
        // fresh one.
        streamer.clients.add(client);
        streamer.requestFrame();
        // A separate daemon thread takes the request's input stream, leaving this handler thread
        // free to wait on frames.
        Thread drain = new Thread(new SwitchTask(input, 11, client), "share-drain");
        drain.setDaemon(true);
        drain.start();
        String ip = socket.getInetAddress() != null ? socket.getInetAddress().getHostAddress() : null;
        // The handler stays here while the viewer watches; the socket closes when it returns.
        while (client.open && streamer.running && serverSocket != null) {
            // await needs the Condition's lock to be held, and releases it while waiting.
            streamer.lock.lock();
            try {
                streamer.frameAvailable.await(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // An interrupt, such as the one from stop's shutdownNow, ends this viewer.
                break;
            } finally {
                streamer.lock.unlock();
            }
            touchClient(clientFor(ip));
        }
        // After the loop ends the client is marked closed and unregistered, so the streamer no
        // longer writes to it.
        client.open = false;
        streamer.clients.remove(client);
    }

    public void serveStream(Socket socket) throws IOException {
        serveScreen(socket, socket.getInputStream());
    }

    /** The session's change counter, polled by the pages to reload. */
    public void serveScroll(Socket socket) throws IOException {
        sendJson(socket, "{\"version\":" + session.version.get() + "}");
    }

    public String screenPage() {
        // The image loads from the relative path screen, and the script polls state every 3000 ms,
        // so both resolve under the share's own path. The status text stays empty while live,
        // shows one message when not live and another when the fetch fails.
        return "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>\u5171\u4eab\u753b\u9762</title><style>html,body{margin:0;background:#000;height:100%}"
                + "img{display:block;width:100%;height:100%;object-fit:contain}#s{position:fixed;top:8px;left:8px;color:#fff;font:14px sans-serif}</style></head>"
                + "<body><img id=\"v\" src=\"screen\" alt=\"\"><div id=\"s\"></div><script>"
                + "setInterval(function(){fetch('state',{cache:'no-store'}).then(function(r){return r.json()}).then(function(j){"
                + "document.getElementById('s').textContent=j.live?'':'\u6682\u505c\u4e2d';}).catch(function(){"
                + "document.getElementById('s').textContent='\u5171\u4eab\u5df2\u7ed3\u675f';});},3000);"
                + "</script></body></html>";
    }

    /** The shared local file's page, or null when no file is shared. */
    public String contentPage() {
        LocalFile file = session.getFile();
        if (file == null) {
            return null;
        }
        // A null mime counts as empty and falls through to the iframe. For example, video/mp4
        // gives a video element and text/plain an iframe.
        String mime = file.mime == null ? "" : file.mime;
        String body;
        if (mime.startsWith("image/")) {
            body = "<img src=\"file\" style=\"max-width:100%\" alt=\"\">";
        } else if (mime.startsWith("video/")) {
            body = "<video src=\"file\" controls playsinline style=\"width:100%\"></video>";
        } else if (mime.startsWith("audio/")) {
            body = "<audio src=\"file\" controls></audio>";
        } else {
            body = "<iframe src=\"file\" style=\"border:0;width:100%;height:90vh\"></iframe>";
        }
        // The file name is escaped in both the title and the link text.
        return "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + escape(file.name) + "</title></head><body style=\"margin:0\">" + body
                + "<p><a href=\"file\" download>" + escape(file.name) + "</a></p></body></html>";
    }

    /**
     * Shown when no document is cached; its link reloads the same path with mode=screen.
     */
    public String emptyDocPage() {
        return "<!doctype html><html><head><meta charset=\"utf-8\"></head><body><p>\u6682\u65e0\u6587\u6863\uff0c"
                + "<a href=\"?mode=screen\">\u67e5\u770b\u5b9e\u65f6\u753b\u9762</a></p></body></html>";
    }

    /**
     * Returns url unchanged; serveDocument sends this same field as the HTML body.
     */
    public String docPage(PageMeta pageMeta) {
        return pageMeta.url;
    }

    public String videoPage() {
        // With no host to play, the live screen page is served instead.
        String src = session.host;
        if (src == null) {
            return screenPage();
        }
        // Single quotes in src become %27, so the URL cannot end the JavaScript string literal.
        // Sources containing .m3u8 use hls.js when the browser supports it, and any other source
        // is set as the video's src. hls.min.js is fetched from the root path, which
        // serveHlsScript answers.
        return "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<script src=\"/hls.min.js\"></script></head><body style=\"margin:0;background:#000\">"
                + "<video id=\"v\" controls autoplay playsinline style=\"width:100%\"></video><script>"
                + "var u='" + src.replace("'", "%27") + "',v=document.getElementById('v');"
                + "if(u.indexOf('.m3u8')>=0&&window.Hls&&Hls.isSupported()){var h=new Hls();h.loadSource(u);h.attachMedia(v);}else{v.src=u;}"
                + "</script></body></html>";
    }

    /** The cached read-only page; dl=1 sends it as a download. */
    public void serveDocument(Socket socket, boolean download) throws IOException {
        // cachedRef is read once, so a concurrent replacement cannot mix two pages in one
        // response.
        PageMeta meta = (PageMeta) session.cachedRef.get();
        if (meta == null) {
            sendHtml(socket, 404, "<h1>404</h1>");
            return;
        }
        // With download set, the response names the file page.html in an attachment disposition;
        // the body is the same either way.
        send(socket, 200, "text/html; charset=utf-8", meta.url.getBytes(StandardCharsets.UTF_8), false,
                download ? "Content-Disposition: attachment; filename=\"page.html\"\r\n" : null);
    }

    /** The shared local file, with a single byte range when one is asked for. */
    public void serveFile(Socket socket, Map headers, boolean head) throws IOException {
        LocalFile file = session.getFile();
        if (file == null) {
            sendHtml(socket, 404, "<h1>404</h1>");
            return;
        }
        byte[] data;
        // The whole file is buffered in memory before any byte is sent. A failure to open or read
        // it, including a null stream, answers 404.
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(file.uri))) {
            if (in == null) {
                throw new IOException("no stream");
            }
            data = readAll(in);
        } catch (Throwable e) {
            sendHtml(socket, 404, "<h1>404</h1>");
            return;
        }
        // A null or empty mime falls back to application/octet-stream.
        String type = file.mime == null || file.mime.isEmpty() ? "application/octet-stream" : file.mime;
        String range = (String) headers.get("range");
        // Only one range is honoured: a header with a comma, or one not starting with bytes=, gets
        // the whole file with 200.
        if (range != null && range.startsWith("bytes=") && range.indexOf(',') < 0) {
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            long start;
            long end;
            try {
                // A suffix range: with 1000 bytes, bytes=-200 gives 800-999, and bytes=-2000
                // clamps the start to 0.
                if (dash == 0) {
                    start = Math.max(0, data.length - Long.parseLong(spec.substring(1)));
                    end = data.length - 1;
                } else {
                    start = Long.parseLong(spec.substring(0, dash));
                    // An open end, or an end past the file, clamps to the last byte: with 1000
                    // bytes, bytes=100- and bytes=100-5000 both give 100-999.
                    end = dash == spec.length() - 1 ? data.length - 1 : Math.min(data.length - 1, Long.parseLong(spec.substring(dash + 1)));
                }
            } catch (NumberFormatException e) {
                // Unparsable numbers, such as bytes=-, lead to the 416 branch below.
                start = -1;
                end = -1;
            }
            // Catches bad numbers, a start past the clamped end (bytes=1500- on 1000 bytes gives
            // 1500 > 999) and reversed ranges such as 500-100.
            if (start < 0 || start > end) {
                send(socket, 416, type, new byte[0], head, "Content-Range: bytes */" + data.length + "\r\n");
                return;
            }
            // end is inclusive, hence end + 1 as copyOfRange's exclusive bound.
            byte[] part = java.util.Arrays.copyOfRange(data, (int) start, (int) end + 1);
            send(socket, 206, type, part, head, "Accept-Ranges: bytes\r\nContent-Range: bytes " + start + "-" + end + "/" + data.length + "\r\n");
            return;
        }
        send(socket, 200, type, data, head, "Accept-Ranges: bytes\r\n");
    }

    /** The latest JPEG as a single image; 204 before the first frame. */
    public void serveFrame(Socket socket) throws IOException {
        byte[] frame = streamer.latestFrame;
        if (frame == null) {
            // With head set to true no body is written, and the empty array keeps Content-Length
            // at 0.
            send(socket, 204, "image/jpeg", new byte[0], true, null);
            return;
        }
        send(socket, 200, "image/jpeg", frame, false, null);
    }

    public void serveState(Socket socket) throws IOException {
        // live needs both the session status LIVE and an enabled streamer; either one alone
        // reports false.
        boolean live = session.status == ViewerState.LIVE && streamer.enabled;
        sendJson(socket, "{\"live\":" + live
                + ",\"viewers\":" + ShareState.viewerCount
                + ",\"version\":" + session.version.get()
                + ",\"frame\":" + streamer.sequence.get()
                + ",\"file\":" + (session.getFile() != null)
                + ",\"doc\":" + (session.cachedRef.get() != null) + "}");
    }

    public void serveStats(Socket socket) throws IOException {
        sendJson(socket, "{\"active\":" + activeConnections.get()
                + ",\"total\":" + totalConnections.get()
                + ",\"peak\":" + peakConnections
                + ",\"frames\":" + streamer.frameCount
                + ",\"stale\":" + streamer.staleFrames
                + ",\"blank\":" + streamer.unchangedFrames
                + ",\"intervalMs\":" + streamer.frameIntervalMs
                + ",\"clients\":" + streamer.countClients() + "}");
    }

    /** Part n of the cached page (the r/&lt;n&gt; links the page rewriter writes). */
    public void serveResource(Socket socket, String index, boolean head) throws IOException {
        PageMeta meta = (PageMeta) session.cachedRef.get();
        int n;
        try {
            n = Integer.parseInt(index);
        } catch (NumberFormatException e) {
            n = -1;
        }
        // A missing page, a non-numeric index and an out-of-range index all answer 404.
        if (meta == null || n < 0 || n >= meta.items.size()) {
            sendHtml(socket, 404, "<h1>404</h1>");
            return;
        }
        NamedBytes part = (NamedBytes) ((List) meta.items).get(n);
        // The part's name field serves as its Content-Type, falling back to octet-stream when
        // empty.
        String type = part.name == null || part.name.isEmpty() ? "application/octet-stream" : part.name;
        send(socket, 200, type, part.bytes, head, null);
    }

    /** Page n of the shared PDF as a JPEG, rendered once and then kept in PdfPageSource's page cache. */
    public void servePage(Socket socket, String rest, boolean head) throws IOException {
        LocalFile file = session.getFile();
        int n;
        try {
            n = Integer.parseInt(rest);
        } catch (NumberFormatException e) {
            n = -1;
        }
        byte[] jpeg = null;
        // The page count comes from loadPageHeights; an index at or past it skips rendering and
        // ends in 404.
        if (file != null && file.uri != null && n >= 0
                && n < PdfPageSource.loadPageHeights(context.getContentResolver(), file.uri).size()) {
            // Holding the cache lock across lookup, render and insert serializes these requests,
            // so concurrent requests for an uncached page render it only once.
            synchronized (PdfPageSource.cdr) {
                jpeg = (byte[]) PdfPageSource.car.get(n);
                // A cache hit skips opening the document at all.
                ParcelFileDescriptor pfd = jpeg != null ? null : PdfPageSource.openDescriptor(context.getContentResolver(), file.uri);
                if (pfd != null) {
                    // A render failure leaves jpeg null, which ends in the 404 below.
                    try (PdfDocumentWrapper doc = new PdfDocumentWrapper(new PdfRenderer(pfd), pfd)) {
                        jpeg = (byte[]) doc.renderPage(n, PageRenderer.thumbnailRenderer);
                    } catch (IOException unrenderable) {
                        pfd.close();
                    }
                    if (jpeg != null) {
                        // bytes tracks the cache's total size, and trimCache runs right after each
                        // insert.
                        PdfPageSource.car.put(n, jpeg);
                        PdfPageSource.bytes += jpeg.length;
                        PdfPageSource.trimCache();
                    }
                }
            }
        }
        if (jpeg != null) {
            send(socket, 200, "image/jpeg", jpeg, head, null);
            return;
        }
        sendHtml(socket, 404, "<h1>404</h1><p>\u5171\u4eab\u4e0d\u5b58\u5728\u6216\u5df2\u7ed3\u675f</p>");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 8 KB chunks until end of stream; the caller still owns and closes in.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String escape(String s) {
        if (s == null) {
            return "";
        }
        // & is replaced first so the ampersands of the entities added next are not escaped again;
        // for example, a<b&c becomes a&lt;b&amp;c.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
