/*
 * Serves the current tab's media through the shared cast manager's local HTTP server and records
 * the result in the share session. On the IO dispatcher it starts the server if needed and
 * registers a source built from the page's URL, referer, user agent, cookie and MIME type. Only a
 * non-empty host updates the session.
 */
package app.browser.tasks

import app.callbacks.ShareSession
import app.callbacks.SharedVideo
import app.cast.CastManager
import app.cast.LocalProxy
import app.cast.RemoteFile
import com.tordarix.tiles.browser.BrowserFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Registers the page with the local proxy and, on success, stores the returned
 * host together with the page's type and domain in [shareSession].
 */
class UpdateUrlJob(
    private val shareSession: ShareSession,
    private val tab: TabInfo,
    private val fragment: BrowserFragment,
) {
    suspend fun run() {
        val host = withContext(Dispatchers.IO) {
            val instance = CastManager.getInstance(fragment.requireContext())
            val data = fragment.buildShareData(tab)
            val httpServer = instance.httpServer
            // If the server is stopped and fails to start, null skips registration and leaves the
            // session unchanged.
            if (httpServer.running.get() || LocalProxy.startServer(httpServer)) {
                val remoteFile = RemoteFile(
                    data.url,
                    data.referer,
                    data.userAgent,
                    data.cookie,
                    data.mimeType,
                )
                httpServer.registerSource(remoteFile)
            } else null
        }
        if (host != null && host.isNotEmpty()) {
            shareSession.host = host
            val sharedVideo = SharedVideo(
                tab.kind.name,
                tab.url.substringAfter("://").substringBefore('/'),
            )
            shareSession.primaryRef.set(sharedVideo)
            tab.kind.toString()
        }
    }
}
