/*
 * Accepts connections on the local proxy's server socket. Each connection goes to the proxy's
 * executor, or to a new thread when there is none, and is closed after one request. serve answers
 * only GET and HEAD under /m/ and looks up the token's source in tokenCache under cacheLock. It
 * then increments sequence and streams a local file or relays a remote one.
 */
package app.server

import android.util.Log
import app.cast.LocalFile
import app.cast.LocalProxy
import app.cast.RemoteFile
import java.net.ServerSocket
import java.net.Socket

/**
 * Accept loop of the local proxy: answers GET and HEAD on `/m/<token>[.<ext>]` with the registered
 * source, one connection per pooled task. Ends quietly when the server socket closes.
 */
class AcceptLoop(private val proxy: LocalProxy, kind: Int, private val serverSocket: ServerSocket) : Runnable {
    override fun run() {
        while (!serverSocket.isClosed) {
            val socket = try {
                // Any accept failure, such as the socket being closed, ends the loop without
                // logging.
                serverSocket.accept()
            } catch (e: Throwable) {
                return
            }
            val pool = proxy.executor
            try {
                if (pool != null) pool.execute { serve(socket) } else Thread { serve(socket) }.start()
            } catch (e: Throwable) {
                // If the task cannot be started, the connection is closed here.
                runCatching { socket.close() }
            }
        }
    }

    private fun serve(socket: Socket) {
        var headersSent = false
        try {
            socket.soTimeout = 20_000
            // A request that cannot be read gets no reply.
            val req = LocalProxy.readHttpRequest(socket.getInputStream()) ?: return
            val head = req.method == "HEAD"
            if (req.method != "GET" && !head) {
                proxy.sendTextResponse(socket, 405, "Method Not Allowed", false); return
            }
            val path = req.path.substringBefore('?').substringBefore('#')
            if (!path.startsWith("/m/")) {
                proxy.sendTextResponse(socket, 404, "Not Found", head); return
            }
            // The token ends at the first dot, so /m/abc.mp4 and /m/abc both find the source for
            // abc.
            val token = path.removePrefix("/m/").substringBefore('.')
            val source = synchronized(proxy.cacheLock) { proxy.tokenCache[token] }
            if (source == null) {
                proxy.sendTextResponse(socket, 404, "Not Found", head); return
            }
            // The cast manager reads this count as "the renderer fetched".
            proxy.sequence.incrementAndGet()
            proxy.logLine("→ ${req.method} $path ${req.headers["range"] ?: ""}")
            // This is set before streaming so that a failure after the headers went out does not
            // write a 500 on top. The else branch clears it because its 404 is a fresh reply.
            headersSent = true
            when (source) {
                is LocalFile -> proxy.serveLocalFile(socket, source, req, head)
                is RemoteFile -> proxy.proxyRemote(socket, source, req, head)
                else -> { headersSent = false; proxy.sendTextResponse(socket, 404, "Not Found", head) }
            }
        } catch (e: Throwable) {
            Log.w("LocalProxy", "请求处理失败", e)
            if (!headersSent) runCatching { proxy.sendTextResponse(socket, 500, "Internal Server Error", false) }
        } finally {
            runCatching { socket.close() }
        }
    }
}
