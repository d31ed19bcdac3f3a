/*
 * Runs a small HTTP server on the LAN that hands out short random tokens in place of real media
 * URLs and content URIs, then answers each token by streaming a local file or relaying the
 * upstream response. startServer must succeed first: it binds a port, starts the accept loop on a
 * pool, and sets baseUrl and running, which registerSource and buildProxyUrl rely on. tokenCache
 * maps tokens to sources, and it is guarded by cacheLock together with activeTokens and logBuffer.
 * Upstream HLS playlists are read whole, narrowed to one variant when they are master playlists,
 * and rewritten so every entry points back at a fresh token here.
 */
package app.cast

import android.content.Context
import android.util.Log
import app.browser.tasks.CacheCompanion
import app.callbacks.LruMap
import app.document.ThemeColorizer
import app.document.WallpaperUtils
import app.media.PlaylistResult
import app.server.AcceptLoop
import app.server.HttpRequest
import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.URL
import java.security.SecureRandom
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * 本地 HTTP 代理服务，把上游媒体流（含 HLS）和本地文件暴露给局域网设备。
 *
 * 设计：
 * - 启动时直接绑定到固定端口段（[PREFERRED_PORT] 起共 10 个端口），失败立刻换下一个。
 * - 每个媒体源 / HLS 内部链接都用随机 token 映射到真实 URL，真实 URL 不直接交给客户端。
 * - 生成的链接统一是 `/m/<token>`，能认出扩展名时带上 `.<扩展名>`；m3u8 文档改写后下发。
 */
class LocalProxy(val context: Context) {


    /**
     * serverSocket and executor are assigned only after a bind and an accept-loop start both
     * succeed in startServer, and stay null before that.
     */
    var serverSocket: ServerSocket? = null
    var executor: ThreadPoolExecutor? = null


    /**
     * One monitor guards tokenCache, activeTokens and logBuffer, which request threads and callers
     * such as registerSource both touch.
     */
    val cacheLock = Any()


    /**
     * Every token minted by registerSource or rewritePlaylist is stored here under cacheLock.
     */
    val tokenCache =
        LruMap(64, 0.75f, true, 1)


    /**
     * Only registerSource adds here; tokens minted while rewriting playlists go into tokenCache
     * alone.
     */
    val activeTokens = HashSet<String>()
    var baseUrl = ""

    /**
     * Set true only as the last step of a successful startServer; registerSource returns null
     * while it is false.
     */
    val running = AtomicBoolean(false)

    val random = SecureRandom()

    val sequence = AtomicLong(0L)
    /**
     * Timestamped log lines, oldest first, capped at 60 by logLine and accessed under cacheLock.
     */
    val logBuffer = ArrayDeque<String>()

    /**
     * Clears every token mapping and the counter, but leaves logBuffer, the socket, the pool and
     * running as they are.
     */
    fun reset() {
        sequence.set(0L)
        synchronized(cacheLock) {
            tokenCache.clear()
            activeTokens.clear()
        }
    }

    /** 记一行带时间戳的日志，最多保留 60 行。 */
    fun logLine(message: String) {
        // The time is formatted as HH:mm:ss before locking, so the lock is held only for the deque
        // update.
        val time = LocalTime.now().format(timeFormatter)
        synchronized(cacheLock) {
            logBuffer.addLast("$time  $message")
            // Trims from the front so the newest 60 lines survive; adding a 61st line drops the
            // oldest one.
            while (logBuffer.size > 60) {
                logBuffer.removeFirst()
            }
        }
    }


    /**
     * 改写 m3u8：每个 URI 行和标签里的 URI="..." 都换成新 token 的本地代理地址。
     */
    fun rewritePlaylist(content: String, source: RemoteFile): String {
        // Relative entries resolve against the playlist's own URL. This local shadows the baseUrl
        // property, which buildProxyUrl still uses for the links it writes.
        val baseUrl = source.url
        val sb = StringBuilder(content.length + 512)
        // Lines are trimmed, blank lines stay as empty lines, and comment lines without URI=" pass
        // through unchanged.
        for (line in content.lineSequence()) {
            val trimmed = line.trim()
            if (trimmed.isEmpty()) {
                sb.append('\n'); continue
            }
            if (trimmed.startsWith("#")) {
                var out = trimmed
                var marker = out.indexOf("URI=\"", 0)
                if (marker < 0) {
                    sb.append(out).append('\n'); continue
                }
                // One tag line can carry several URI="..." attributes, and each one is replaced in
                // turn.
                val sb2 = StringBuilder(out.length + 64)
                var pos = 0
                while (true) {
                    val openQuote = out.indexOf("URI=\"", pos)
                    if (openQuote < 0) {
                        sb2.append(out, pos, out.length); break
                    }
                    // 5 is the length of URI=", so uriStart is the first character inside the
                    // quotes.
                    val uriStart = openQuote + 5
                    val closeQuote = out.indexOf('"', uriStart)
                    // An unterminated quote leaves the rest of the line untouched.
                    if (closeQuote < 0) {
                        sb2.append(out, pos, out.length); break
                    }
                    // Copies up to and including the opening quote. pos is set to closeQuote
                    // rather than past it, so the closing quote is copied on the next pass. For
                    // example, URI="k.key" becomes URI="<baseUrl>/m/<token>".
                    sb2.append(out, pos, uriStart)
                    val innerUrl = out.substring(uriStart, closeQuote)
                    val absInner = resolveUrl(baseUrl, innerUrl)
                    // The child source is built from the parent through RemoteFile.withUrl with
                    // the resolved absolute URL.
                    val subSource = RemoteFile.withUrl(absInner, source)
                    // Each occurrence gets a new token even if the same URL repeats, so every
                    // playlist fetch adds fresh entries to tokenCache.
                    val innerToken = newToken()
                    synchronized(cacheLock) { tokenCache[innerToken] = subSource }
                    sb2.append(buildProxyUrl(innerToken, subSource))
                    pos = closeQuote
                }
                out = sb2.toString()
                sb.append(out).append('\n')
            } else {
                // 普通 segment / 子 m3u8 URL（HLS 子 m3u8 在 master playlist 里也是非 # 的行）
                val absUrl = resolveUrl(baseUrl, trimmed)
                // The token is mapped before its URL is written out, so a client reading the
                // playlist finds it already registered.
                val subSource = RemoteFile.withUrl(absUrl, source)
                val token = newToken()
                synchronized(cacheLock) { tokenCache[token] = subSource }
                sb.append(buildProxyUrl(token, subSource)).append('\n')
            }
        }
        return sb.toString()
    }

    /**
     * Streams a content-resolver file to the socket and honours a Range header when the size is
     * known.
     */
    fun serveLocalFile(
        socket: Socket,
        file: LocalFile,
        request: HttpRequest,
        headOnly: Boolean,
    ) {
        val cr = context.contentResolver
        // A size of 0 or less counts as unknown. In that case no range is parsed, no
        // Content-Length or Accept-Ranges is sent, and the body is read to EOF.
        val hasSize = file.size > 0L
        val range = if (hasSize) WallpaperUtils.parseByteRange(request.headers["range"], file.size) else null

        try {
            // Any failure to open the descriptor, including a null result, becomes a 404 text
            // reply.
            val pds = try { cr.openFileDescriptor(file.uri, "r") } catch (e: Exception) { null } ?: run {
                sendTextResponse(socket, 404, "文件读不到", headOnly); return
            }
            pds.use { pds ->
                val fis = FileInputStream(pds.fileDescriptor)
                // range.bits is the first byte offset to send; without a range the file starts at
                // 0.
                val start = range?.bits ?: 0L
                if (start > 0) {
                    // Seeking the channel is tried first. If it throws, skip() is looped until
                    // start bytes are passed or it stops making progress.
                    val skipped = runCatching { fis.channel.position(start) }.isSuccess
                    if (!skipped) {
                        var toSkip = start
                        while (toSkip > 0) {
                            val n = fis.skip(toSkip)
                            if (n <= 0) break
                            toSkip -= n
                        }
                    }
                }
                // Example: with size 1000, bits=100 and next=null, the end is 999 and the length
                // is 900; with next=199 the length is 100. Without a range but with a known size,
                // the length is the size minus start.
                val length = when {
                    range != null -> (range.next ?: (file.size - 1)) - start + 1
                    hasSize -> file.size - start
                    else -> null
                }
                val contentRange = if (range != null)
                    "bytes $start-${range.next ?: (file.size - 1)}/${file.size}"
                else null
                val contentType = file.mime ?: WallpaperUtils.guessMimeType(file.name)

                writeResponseHeaders(
                    socket,
                    if (range != null) 206 else 200,
                    contentType,
                    length,
                    contentRange,
                    acceptRanges = hasSize,
                )
                // A HEAD request stops after the headers, and pds.use still closes the descriptor.
                if (headOnly) return

                val out = BufferedOutputStream(socket.getOutputStream(), 64 * 1024)
                val buf = ByteArray(65_536)
                // With an unknown length, reading continues until read() returns -1 or 0.
                var remaining = length ?: Long.MAX_VALUE
                while (remaining > 0) {
                    // Each read is capped at the bytes still owed, so a ranged reply never exceeds
                    // its Content-Length.
                    val n = fis.read(buf, 0, minOf(buf.size.toLong(), remaining).toInt())
                    if (n <= 0) break
                    out.write(buf, 0, n)
                    remaining -= n
                }
                out.flush()
                runCatching { fis.close() }
            }
        } catch (e: Throwable) {
            // IOExceptions end the reply without logging; anything else is logged.
            if (e is java.io.IOException) return
            Log.w(TAG, "本地文件服务失败", e)
        }
    }

    /**
     * Relays one upstream resource. A failed connect gives 502, and a non-2xx upstream code is
     * echoed with a short text body. HLS playlists are buffered and rewritten, and any other body
     * is streamed as-is with the client's Range forwarded.
     */
    @Throws(IOException::class)
    fun proxyRemote(
        socket: Socket,
        source: RemoteFile,
        request: HttpRequest,
        headOnly: Boolean,
    ) {

        var overridedSource = source
        val url = overridedSource.url
        // The client's Range header goes upstream unchanged, and redirects are followed inside
        // openRemoteConnection.
        val conn = try {
            openRemoteConnection(request.headers["range"], overridedSource)
        } catch (e: Throwable) {
            Log.w(TAG, "连不上上游：${url.take(160)}", e)
            sendTextResponse(socket, 502, "上游连不上", headOnly); return
        }
        try {
            val code = conn.responseCode
            // The upstream status is reused as ours; for example, an upstream 403 becomes our 403
            // with a refusal message. Codes not listed in statusText get the reason phrase
            // "Error".
            if (code !in 200..299) {
                Log.w(TAG, "上游 $code：${url.take(160)}")
                val msg = when (code) {
                    403 -> "上游拒绝访问（防盗链）"
                    404 -> "上游资源不存在"
                    401 -> "上游拒绝访问（防盗链）"
                    else -> "上游返回 $code"
                }
                sendTextResponse(socket, code, msg, headOnly); return
            }
            val ct = conn.contentType
            val mime = ct?.substringBefore(';')?.trim()
            val length = conn.getHeaderField("Content-Length")?.toLongOrNull() ?: -1L
            // HLS is recognised by MIME type or by the extension of the URL as requested, not the
            // redirected one.
            if (isHlsContent(mime, url)) {
                var playlist = conn.inputStream.use { input ->
                    String(input.readBytes(), Charsets.UTF_8)
                }
                // After redirects, conn.url is the final location, so relative entries resolve
                // against where the playlist really came from.
                overridedSource = RemoteFile.withUrl(conn.url.toString(), overridedSource)
                // For a master playlist, the chosen variant's text and URL replace the master
                // before rewriting. If the variant fetch fails, the master itself is rewritten.
                val variantSwap = fetchVariantPlaylist(playlist, overridedSource)
                val sourceOverride = variantSwap?.remote
                if (sourceOverride != null) {
                    overridedSource = sourceOverride
                }
                val contentOverride = variantSwap?.content
                if (contentOverride != null) {
                    playlist = contentOverride
                }
                val rewritten = rewritePlaylist(playlist, overridedSource).toByteArray(Charsets.UTF_8)
                // The rewritten body is sent in one block with an exact Content-Length, and the
                // client's Range is not applied to it.
                writeResponseHeaders(
                    socket,
                    200,
                    "application/vnd.apple.mpegurl",
                    rewritten.size.toLong(),
                    null,
                    acceptRanges = true,
                )
                if (!headOnly) socket.getOutputStream().write(rewritten)
            } else {
                // Content-Range is passed on only for 206; any other 2xx code is reported as 200.
                val cr = if (code == 206) conn.getHeaderField("Content-Range") else null
                writeResponseHeaders(
                    socket,
                    if (code == 206) 206 else 200,
                    mime ?: "application/octet-stream",
                    if (length >= 0) length else null,
                    cr,
                    acceptRanges = true,
                )
                if (headOnly) return
                val out = BufferedOutputStream(socket.getOutputStream(), 64 * 1024)
                conn.inputStream.use { input ->
                    input.copyTo(out, bufferSize = 64 * 1024)
                }
                out.flush()
            }
        } catch (e: Throwable) {
            if (e is java.io.IOException) return
            android.util.Log.w(TAG, "转发失败", e)
        } finally {
            // Runs on every path once connected, including the non-2xx early return and HEAD.
            runCatching { conn.disconnect() }
        }
    }

    /**
     * **多档分辨率主 m3u8 自动下钻**——
     * 当上游返回的是一份主清单（含 `#EXT-X-STREAM-INF`）时，在 1..8000000 码率范围内挑最高的一档
     * （没有落在范围内的就挑码率最低的），直接把对应档位 m3u8 拉过来作为播放源。
     */
    fun fetchVariantPlaylist(
        playlistBody: String,
        masterSource: RemoteFile,
    ): PlaylistResult? {
        // Without EXT-X-STREAM-INF this returns null, and the caller keeps the playlist it already
        // has.
        if (!playlistBody.contains("#EXT-X-STREAM-INF")) return null
        val baseUrl = masterSource.url
        val variants = ArrayList<Variant>()
        // Each STREAM-INF line sets pending attributes for the next non-comment line. A URI line
        // with no preceding STREAM-INF gets bandwidth 0 and no resolution.
        var pendingBandwidth: Long = 0
        var pendingResolution: String? = null
        val lines = playlistBody.lineSequence()
        for (line in lines) {
            val t = line.trim()
            if (t.isEmpty()) continue
            if (t.startsWith("#EXT-X-STREAM-INF")) {
                // A missing or non-numeric BANDWIDTH counts as 0, which falls outside the
                // 1..8000000 window.
                pendingBandwidth = bandwidthPattern.find(t)?.groupValues?.get(1)?.toLongOrNull() ?: 0
                pendingResolution = resolutionPattern.find(t)?.groupValues?.get(1)
            } else if (!t.startsWith("#")) {
                val abs = resolveUrl(baseUrl, t)
                variants.add(Variant(abs, pendingBandwidth, pendingResolution))
                pendingBandwidth = 0; pendingResolution = null
            }
        }
        if (variants.isEmpty()) return null
        // Example: variants at 800000, 2500000 and 12000000 pick 2500000. With only 12000000 and
        // 0, none is in range, so the minimum, 0, is picked.
        val inRange = variants.filter { it.bandwidth in 1L..8_000_000L }
        val pick = when {
            inRange.isNotEmpty() -> inRange.maxByOrNull { it.bandwidth }
            variants.isNotEmpty() -> variants.minByOrNull { it.bandwidth }
            else -> null
        } ?: return null
        // Bandwidth is shown in kbps by integer division, so 2500000 prints as 2500kbps.
        logLine("· 主清单下钻：${variants.size} 路变体 → ${pick.resolution ?: "?"} @ ${pick.bandwidth / 1000}kbps")
        val absPick = pick.url

        val pickSource = RemoteFile.withUrl(absPick, masterSource)
        val conn = try {
            // No Range header is sent, because the whole variant playlist is needed.
            val sub = openRemoteConnection(null, pickSource)
            sub
        } catch (e: Throwable) {
            Log.w(TAG, "变体清单取不到：${absPick.take(120)}", e)
            return null
        }
        return try {
            if (conn.responseCode !in 200..299) {
                Log.w(TAG, "变体清单上游 ${conn.responseCode}"); null
            } else {
                val text = conn.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }

                // The result carries conn.url, the post-redirect URL, so the variant's own entries
                // resolve against it.
                PlaylistResult(text, 13, RemoteFile.withUrl(conn.url.toString(), pickSource))
            }
        } catch (e: Throwable) {
            Log.w(TAG, "读变体清单失败", e); null
        } finally {
            runCatching { conn.disconnect() }
        }
    }

    // ─── 媒体源绑定 / URL 生成 ──────────────────────────────────

    /**
     * 把一个媒体源绑定到一个 token，返回局域网可访问的 URL；服务没在跑时返回 null。
     */
    fun registerSource(source: MediaSource): String? {
        // Returns null before startServer has set running, since baseUrl may still be empty then.
        if (!running.get()) return null
        val token = newToken()
        // The token goes into both collections under cacheLock before its URL is returned, so it
        // is mapped before any client can request it.
        synchronized(cacheLock) {
            tokenCache[token] = source
            activeTokens.add(token)
        }
        return buildProxyUrl(token, source)
    }

    // ─── HTTP 解析与响应 ───────────────────────────────────────

    @Throws(IOException::class)
    fun sendTextResponse(socket: Socket, code: Int, message: String, headOnly: Boolean) {
        // Content-Length is the UTF-8 byte count, which differs from the character count for the
        // non-ASCII messages passed in here.
        val body = message.toByteArray(Charsets.UTF_8)
        writeResponseHeaders(socket, code, "text/plain; charset=utf-8", body.size.toLong(), null, acceptRanges = false)
        if (!headOnly) {
            socket.getOutputStream().apply { write(body); flush() }
        }
    }

    @Throws(IOException::class)
    fun writeResponseHeaders(
        socket: Socket,
        code: Int,
        contentType: String,
        contentLength: Long?,
        contentRange: String?,
        acceptRanges: Boolean,
    ) {
        // Every reply carries Connection: close and Cache-Control: no-store, so each socket
        // carries exactly one response.
        val sb = StringBuilder(256)
        sb.append("HTTP/1.1 ").append(code).append(' ').append(statusText(code)).append("\r\n")
        sb.append("Content-Type: ").append(contentType).append("\r\n")
        if (contentLength != null) sb.append("Content-Length: ").append(contentLength).append("\r\n")
        if (contentRange != null) sb.append("Content-Range: ").append(contentRange).append("\r\n")
        if (acceptRanges) sb.append("Accept-Ranges: bytes\r\n")
        sb.append("Cache-Control: no-store\r\n")
        sb.append("Connection: close\r\n")
        sb.append("\r\n")
        // A one-line summary such as "← 206 video/mp4 100B  bytes 100-199/1000" goes to logBuffer
        // before the headers are sent.
        val summary = buildString {
            append("← ").append(code).append(' ')
            append(contentType).append(contentLength?.let { " ${it}B" } ?: "")
            append(contentRange?.let { "  $it" } ?: "")
        }
        logLine(summary)
        // The header block is encoded as ISO-8859-1, one byte per character.
        socket.getOutputStream().write(sb.toString().toByteArray(Charsets.ISO_8859_1))
        socket.getOutputStream().flush()
    }

    companion object {

        private const val TAG = "LocalProxy"

        /** 能直接作为代理 URL 后缀的媒体扩展名。 */
        val mediaExtensions = setOf(
            "m3u8", "m3u",
            "mp4", "m4v",
            "ts", "m2ts", "m4s",
            "webm", "mkv", "mov", "flv", "wmv", "mpg", "mpeg", "avi",
            "mp3", "m4a", "aac", "flac", "wav", "ogg",
        )


        val cacheCompanion = CacheCompanion()

        /**
         * find returns the first match on the line, and group 1 holds the digits or the WxH value.
         */
        val bandwidthPattern = Regex("BANDWIDTH=(\\d+)")
        val resolutionPattern = Regex("RESOLUTION=(\\d+x\\d+)", RegexOption.IGNORE_CASE)

        val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")

        fun isHlsContent(contentType: String?, url: String): Boolean {
            val ct = contentType?.lowercase().orEmpty()
            if (ct.contains("mpegurl") || ct.contains("vnd.apple")) return true
            val path = url.substringBefore('?').substringBefore('#').lowercase()
            return path.endsWith(".m3u8") || path.endsWith(".m3u")
        }

        /**
         * Follows redirects by hand so that each hop re-sends the same headers. Returns the first
         * non-redirect connection with its status already read, and the caller must disconnect it.
         */
        @Throws(IOException::class)
        fun openRemoteConnection(
            rangeHeader: String?,
            source: RemoteFile,
        ): HttpURLConnection {
            var current = source.url
            var hops = 0
            while (true) {
                val conn = URL(current).openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.connectTimeout = 8_000
                conn.readTimeout = 15_000
                conn.instanceFollowRedirects = false
                val ua = source.userAgent ?: DEFAULT_UA
                conn.setRequestProperty("User-Agent", ua)
                conn.setRequestProperty("Accept", "*/*")
                // 要求上游不压缩，按原字节转发。
                conn.setRequestProperty("Accept-Encoding", "identity")
                source.referer?.takeIf { it.isNotBlank() }?.let { conn.setRequestProperty("Referer", it) }
                source.cookie?.takeIf { it.isNotBlank() }?.let { conn.setRequestProperty("Cookie", it) }
                if (rangeHeader != null) conn.setRequestProperty("Range", rangeHeader)
                // Reading responseCode performs the request; connect or read timeouts surface as
                // exceptions to the caller.
                val code = conn.responseCode
                if (code !in 301..308) return conn

                val location = conn.getHeaderField("Location")
                conn.disconnect()
                if (location.isNullOrBlank()) throw java.io.IOException("上游 $code 但没给 Location")
                // hops counts the redirects taken, so a sixth one throws.
                hops++
                if (hops > 5) throw java.io.IOException("上游重定向超过 5 次")
                current = normalizeRedirect(current, location)
                current.take(160)
            }
        }

        /** 解析 Location 头 —— 既处理绝对 URL，也处理相对路径。 */
        private fun normalizeRedirect(current: String, location: String): String {
            val loc = location.trim()
            if (loc.startsWith("http://", ignoreCase = true) || loc.startsWith("https://", ignoreCase = true)) return loc
            return runCatching { URI(current).resolve(loc).toString() }.getOrDefault(loc)
        }

        /**
         * Reads byte by byte, turning each byte into one char, and strips a CR that precedes the
         * LF. Returns null only at EOF with nothing read; a final unterminated line is returned as
         * it is.
         */
        @Throws(IOException::class)
        fun readLine(stream: java.io.InputStream): String? {
            val sb = StringBuilder(128)
            var prev = stream.read()
            if (prev == -1) return null
            while (prev != -1) {
                if (prev == '\n'.code) {
                    if (sb.isNotEmpty() && sb.last() == '\r') sb.deleteCharAt(sb.length - 1)
                    return sb.toString()
                }
                sb.append(prev.toChar())
                prev = stream.read()
            }
            return if (sb.isEmpty()) null else sb.toString()
        }

        /**
         * Returns null on EOF before the request line or when that line has fewer than two
         * space-separated parts. Header names are lower-cased so lookups like headers["range"]
         * work, a repeated header keeps its last value, and lines without a colon after the first
         * character are skipped.
         */
        @Throws(IOException::class)
        fun readHttpRequest(stream: java.io.InputStream): HttpRequest? {
            val firstLine = readLine(stream) ?: return null
            val parts = firstLine.split(" ")
            if (parts.size < 2) return null
            val headers = HashMap<String, String>()
            while (true) {
                val line = readLine(stream) ?: break
                if (line.isEmpty()) break
                val colon = line.indexOf(':')
                if (colon > 0) {
                    val name = line.substring(0, colon).trim().lowercase()
                    val value = line.substring(colon + 1).trim()
                    headers[name] = value
                }
            }
            return HttpRequest(
                method = parts[0].uppercase(),
                path = parts[1],
                headers = headers,
            )
        }

        /**
         * Any code not listed, such as 410, gets "Error".
         */
        fun statusText(code: Int): String = when (code) {
            200 -> "OK"
            206 -> "Partial Content"
            401 -> "Unauthorized"
            403 -> "Forbidden"
            404 -> "Not Found"
            405 -> "Method Not Allowed"
            500 -> "Internal Server Error"
            502 -> "Bad Gateway"
            else -> "Error"
        }

        /**
         * 解析上游 m3u8 的 URL —— 既处理绝对 URL，也处理协议相对 / 相对路径。
         */
        fun resolveUrl(baseUrl: String, ref: String): String {
            val cleaned = ref.substringBefore('#')
            if (cleaned.isBlank()) return ref
            if (cleaned.startsWith("http://", ignoreCase = true) || cleaned.startsWith("https://", ignoreCase = true)) {
                return cleaned
            }
            if (cleaned.startsWith("data:", ignoreCase = true)) return cleaned
            return runCatching { URI(baseUrl).resolve(cleaned).toString() }.getOrDefault(cleaned)
        }

        private const val PREFERRED_PORT = 8766

        /**
         * The LAN IPv4 put into proxy URLs. The system property tordarix.lan.address points runs
         * and tests at this machine (the proxy then binds there); tordarix.proxy.port moves the
         * port range.
         */
        fun lanAddress(): String? = System.getProperty("tordarix.lan.address") ?: WallpaperUtils.getLocalIpv4Address()

        /** 启动服务——幂等，已经在跑直接返回 true。 */
        fun startServer(instance: LocalProxy): Boolean {
            // Tries up to 10 consecutive ports, starting at tordarix.proxy.port or PREFERRED_PORT.
            // The socket binds to the given IP only when the address property is set, and to all
            // interfaces otherwise. With no IPv4 address, it returns false without opening
            // anything.
            if (instance.running.get()) return true
            val ip = lanAddress()
            if (ip == null) {
                Log.w(TAG, "没有局域网 IPv4，无法开始取流")
                return false
            }
            val firstPort = Integer.getInteger("tordarix.proxy.port", PREFERRED_PORT)
            for (port in firstPort until firstPort + 10) {
                var candidate: ServerSocket? = null
                var candidatePool: ThreadPoolExecutor? = null
                try {
                    val ss = if (System.getProperty("tordarix.lan.address") != null) {
                        ServerSocket(port, 50, java.net.InetAddress.getByName(ip))
                    } else {
                        ServerSocket(port)
                    }
                    ss.reuseAddress = true
                    candidate = ss
                    val pool = ThemeColorizer.createThreadPool("proxysrv")
                    candidatePool = pool
                    pool.execute(AcceptLoop(instance, 5, ss))
                    // 走到这里才算启动成功
                    instance.serverSocket = ss
                    instance.executor = pool
                    ss.localPort
                    // The URL uses the detected IP even when the socket listens on all interfaces.
                    instance.baseUrl = "http://$ip:${ss.localPort}"
                    // running is set last, after serverSocket, executor and baseUrl, so a reader
                    // that sees it true also sees those values.
                    instance.running.set(true)
                    return true
                } catch (t: Throwable) {
                    Log.w(TAG, "端口 $port 不可用：${t.message}")
                    // A half-started attempt is torn down, pool first and then socket, before the
                    // next port is tried.
                    candidatePool?.let { runCatching { it.shutdownNow() } }
                    candidate?.let { runCatching { it.close() } }
                }
            }
            return false
        }

        private const val DEFAULT_UA = "Mozilla/5.0 (Linux; Android 12) AppleWebKit/537.36 " +
            "(KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36"
    }

// ─── Token / 本地 URL 生成 ──────────────────────────────────

    /** 8 位随机 token，字母表里去掉了易混的 i / l / o / 0 / 1。 */
    fun newToken(): String {
        // Eight picks from a 31-character alphabet give 31^8, about 8.5×10^11, possible tokens.
        val sb = StringBuilder(8)
        repeat(8) {
            sb.append("abcdefghjkmnpqrstuvwxyz23456789"[random.nextInt(31)])
        }
        return sb.toString()
    }

    /**
     * 生成 `/m/<token>` 形式的本地 URL；能从文件名或 MIME 认出扩展名时加上 `.<扩展名>`。
     */
    fun buildProxyUrl(token: String, source: MediaSource): String {
        val fileName = when (source) {
            is RemoteFile -> source.url.substringBefore('?').substringBefore('#').substringAfterLast('/', "")
            is LocalFile -> source.name
            else -> ""
        }
        val nameExt = fileName.substringAfterLast('.', "").lowercase()
        // The name's extension must be 2 to 5 letters or digits and appear in mediaExtensions.
        // Otherwise MIME parameters are dropped and the base type is mapped, so "video/mp4;
        // codecs=x" gives mp4.
        val ext = if (nameExt.length in 2..5 && nameExt.all { it.isLetterOrDigit() } && nameExt in mediaExtensions) {
            nameExt
        } else {
            val mime = when (source) {
                is RemoteFile -> source.mime
                is LocalFile -> source.mime
                else -> null
            }
            when (mime?.substringBefore(';')?.trim()?.lowercase()) {
                "video/mp4" -> "mp4"
                "video/webm" -> "webm"
                "video/x-matroska" -> "mkv"
                "video/quicktime" -> "mov"
                "video/x-flv" -> "flv"
                "video/x-ms-wmv" -> "wmv"
                "video/mp2t" -> "ts"
                "application/vnd.apple.mpegurl" -> "m3u8"
                "application/x-mpegurl" -> "m3u8"
                "audio/mpegurl" -> "m3u8"
                "application/dash+xml" -> "mpd"
                "audio/mpeg" -> "mp3"
                "audio/mp4" -> "m4a"
                "audio/flac" -> "flac"
                "audio/wav" -> "wav"
                "audio/x-wav" -> "wav"
                "audio/ogg" -> "ogg"
                else -> null
            }
        }
        // Without a recognised extension the link is just <baseUrl>/m/<token>.
        return if (ext == null) "$baseUrl/m/$token" else "$baseUrl/m/$token.$ext"
    }

}
