/*
 * Saves a page icon bitmap on the IO dispatcher, then points the repository icon of each URL in
 * the fragment's history at the saved file, falling back to ViewFinder's URLs for this one when
 * history is empty. Small icons may also fetch a favicon once per host, which is applied when its
 * path differs.
 */
package app.browser.tasks

import android.content.Context
import android.graphics.Bitmap
import app.favicon.fetchFavicon
import app.favicon.ImageSaver
import app.util.ViewFinder
import com.tordarix.tiles.browser.BrowserFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max

/** 网站图标刷新任务：保存 bitmap，并为相关 URL 更新图标路径 */
internal class IconRefreshTask(
    private val fragment: BrowserFragment,
    private val context: Context,
    private val url: String,
    private val bitmap: Bitmap,
) {
    suspend fun run() {
        // A null filename ends the task before any repository update.
        val filename = withContext(Dispatchers.IO) {
            (BitmapSaveTask(context, url, bitmap, null) as suspend CoroutineScope.() -> String?).invoke(this)
        } ?: return
        // 图标边长小于 48 时每个主机只补拉一次 favicon，结果与已保存的路径不同才采用
        val enhanced = withContext(Dispatchers.IO) {
            val small = max(bitmap.width, bitmap.height) < 48
            val scheduled = small && ImageSaver.hostKey(url)?.let(ImageSaver.requestedHosts::add) == true
            if (scheduled) {
                withContext(Dispatchers.IO) { fetchFavicon(url, context) }?.takeIf { it != filename }
            } else null
        }
        // 为相关 URL 更新图标路径
        var urls = fragment.urlHistory.entries.toList()
        if (urls.isEmpty()) urls = ViewFinder.urlsFor(url)
        urls.forEach { hostKey -> fragment.viewModel.repository.updateTileIcon(hostKey, filename) }
        // This runs after the first pass, so the fetched favicon path is the one each entry ends
        // with.
        if (enhanced != null) {
            urls.forEach { hostKey -> fragment.viewModel.repository.updateTileIcon(hostKey, enhanced) }
        }
    }
}
