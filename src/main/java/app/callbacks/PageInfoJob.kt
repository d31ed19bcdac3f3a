/*
 * Reads the WebView's width, title and URL on the calling thread, then loads page metadata through
 * PageArchiveLoader on the IO dispatcher. The result is stored on the share session only if that
 * session is still the owner's active one.
 */
package app.callbacks

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PageInfoJob(
    val owner: app.callbacks.ScreenShareController,
    val webView: android.webkit.WebView,
    val target: app.callbacks.ShareSession,
    val tag: String
) {
    fun launchIn(scope: CoroutineScope): Job = scope.launch { run() }

    suspend fun run() {
        val density = owner.host.resources.displayMetrics.density
        // Converts pixels to dp, so 1080 px at density 2.5 gives 432.
        val widthDp = (webView.width / density).toInt()
        val title = webView.title ?: ""
        val url = webView.url ?: ""
        val meta = withContext(kotlinx.coroutines.Dispatchers.IO) {
            app.callbacks.PageArchiveLoader(tag, widthDp, title, url, null).u(Unit) as PageMeta?
        }
        // If another session became active while loading ran, the result is dropped.
        if (owner.activeLinkFactory == target) {
            target.cachedRef.set(meta)
            // A null result still clears cachedRef, but only a non-null one updates the URL and
            // bumps the version.
            if (meta != null) { target.cachedUrl = url; target.version.incrementAndGet() }
        }
    }
}
