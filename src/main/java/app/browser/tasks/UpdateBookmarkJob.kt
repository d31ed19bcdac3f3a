package app.browser.tasks

import com.tordarix.tiles.browser.BrowserFragment

/** Refreshes the bookmark icon for whether the current page is saved as a tile. */
class UpdateBookmarkJob(private val state: BrowserFragment, private val url: String) {
    suspend fun run() {
        val isTileSaved = state.viewModel.repository.hasTile(url)
        // The view may be destroyed during the lookup, so the UI update is skipped.
        if (state.binding == null) return
        state.bookmarked = isTileSaved
        state.updateBookmarkIcon()
    }
}
