/*
 * Enqueues the download on the IO dispatcher and then shows a toast chosen by the number the
 * action returns. A result of zero or more selects one message and a negative result selects the
 * other.
 */
package app.browser.tasks

import app.download.EnqueueDownloadAction
import com.tordarix.tiles.R
import com.tordarix.tiles.browser.BrowserFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Enqueues the download for [url] and reports the outcome. */
class DownloadFileJob(
    private val state: BrowserFragment,
    private val url: String,
    private val contentDisposition: String?,
    private val mimeType: String?,
) {
    suspend fun run() {
        // withContext returns the action's result, so the toast is shown only after enqueueing has
        // finished.
        val longValue = withContext(Dispatchers.IO) {
            EnqueueDownloadAction(
                url,
                state.contextHelper,
                contentDisposition,
                mimeType,
                state.defaultDomain,
            ).run()
        }
        val toastResource = if (longValue >= 0) R.string.file_is_already_downloading else R.string.file_is_already_downloaded
        state.showToast(toastResource)
    }
}
