/*
 * Asks the repository to update the tile for the URL, key and optional id, and shows a toast for
 * status ordinals 0 to 2. If the view still exists, it then resolves the page again.
 */
package app.browser.tasks

import com.tordarix.tiles.R
import com.tordarix.tiles.browser.BrowserFragment

/** Refreshes the saved tile for [url]/[contentDisposition] and reloads the page. */
class RefreshTileJob(
    private val state: BrowserFragment,
    private val url: String,
    private val contentDisposition: String,
    private val id: Long?,
) {
    suspend fun run() {
        val str = contentDisposition
        val status = state.viewModel.repository.updateTile(url, str, id)
        // Ordinals above 2 show no toast.
        when (status.ordinal) {
            0 -> {
                state.showToast(R.string.tile_refresh_no_thumbnail)
            }
            1 -> {
                state.showToast(R.string.tile_already_saved)
            }
            2 -> {
                state.showToast(R.string.tile_refresh_no_file)
            }
        }

        // Binding is null once the view is gone, so the reload is skipped if that happened during
        // the suspend.
        if (state.binding != null) {
            // This falls back to contentDisposition when the web view has no URL.
            BrowserFragment.resolveUrl(state, state.getWebView().url?.let { it } ?: str)
        }
    }
}
