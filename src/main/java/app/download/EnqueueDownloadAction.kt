/*
 * Starts a system download for a URL and records it as a row in the repository's table, returning
 * that row's insert result or -1. It first reuses any pending, running or paused row for the same
 * URL, so repeated taps do not queue duplicates. It then picks a file name and MIME type, builds a
 * DownloadManager request with them, and enqueues it.
 */
package app.download

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil
import android.webkit.WebSettings
import app.tasks.DownloadRepository
import com.tordarix.tiles.download.DownloadEntity

class EnqueueDownloadAction(
    private val url: String,
    private val repository: DownloadRepository,
    private val contentDisposition: String? = null,
    private val mimeType: String? = null,
    private val referer: String? = null
) {
    suspend fun run(): Long {
        // A blank URL never reaches DownloadManager; -1 is the shared failure value that callers
        // see here and after a failed enqueue.
        if (url.isBlank()) return -1L
        val existing = repository.dao.findLatest(
            url = url,
            statuses = listOf(
                DownloadManager.STATUS_PENDING,
                DownloadManager.STATUS_RUNNING,
                DownloadManager.STATUS_PAUSED
            )
        )
        // The existing row's id is returned as-is and nothing new is enqueued.
        if (existing != null) return existing.id
        val guessedName = URLUtil.guessFileName(url, contentDisposition, mimeType)
        val fallbackName = url.substringBefore('?').substringBefore('#').let { it.substringAfterLast('/', it) }
        // APK links often come with a generic name or type; fix both up so the file can be installed.
        val (name, type) = if (fallbackName.endsWith(".apk", true)) {
            // Decoding can produce separators (for example "%2F"), so anything before the last '/'
            // or '\' is cut again; "my%20app.apk" becomes "my app.apk".
            val fixed = if (guessedName.endsWith(".apk", true)) guessedName else Uri.decode(fallbackName).substringAfterLast('/').substringAfterLast('\\')
            // Only missing or generic types are replaced; a specific type supplied by the caller
            // is kept.
            val fixedMime = if (
                mimeType.isNullOrBlank() ||
                mimeType == "application/octet-stream" ||
                mimeType == "*/*" ||
                mimeType == "application/binary"
            ) "application/vnd.android.package-archive" else mimeType
            fixed to fixedMime
        } else {
            guessedName to mimeType
        }
        // Building the request can throw, for instance for a non-HTTP(S) URI or when the public
        // Downloads folder cannot be used, and enqueue can throw too; each of these ends as -1.
        val id = runCatching {
            DownloadManager.Request(Uri.parse(url)).apply {
                setMimeType(type)
                setTitle(name)
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
                // Sends the platform WebView user agent, so the server sees the same client string
                // as the browser.
                addRequestHeader("User-Agent", WebSettings.getDefaultUserAgent(repository.context))
                if (!referer.isNullOrBlank()) {
                    addRequestHeader("Referer", referer)
                }
            }
        }.getOrNull()?.let { request ->
            try {
                repository.downloadManager.enqueue(request)
            } catch (e: Exception) {
                -1L
            }
        } ?: -1L
        // A failed enqueue leaves no row in the table.
        if (id < 0L) return -1L
        // The row is stored as running; UpdateDownloadStatus later records the final state.
        // Mask 0x580 takes the defaults for totalBytes, savedUri and finishedAt.
        val entity = DownloadEntity(id, url, name, type, referer, DownloadManager.STATUS_RUNNING, 0L, null, 0L, 0x580)
        return repository.dao.insert(entity)
    }
}
