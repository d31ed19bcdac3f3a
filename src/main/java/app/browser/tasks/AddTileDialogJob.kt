/*
 * Suspends on the repository's check for whether the URL is already a saved tile. If it is, it
 * reports that, marks the page bookmarked and syncs the icon. Otherwise it opens an add dialog
 * prefilled with the page's title and URL, attached to the fragment's child fragment manager.
 */
package app.browser.tasks

import android.os.Bundle
import app.tiles.ui.AddBookmarkDialog
import com.tordarix.tiles.R
import com.tordarix.tiles.browser.BrowserFragment

/** Checks duplicates then opens (or toasts) the "Add Tile" dialog for [url]. */
class AddTileDialogJob(private val state: BrowserFragment, private val url: String) {
    suspend fun run() {
        val isTileSaved = state.viewModel.repository.hasTile(url)
        if (isTileSaved) {
            state.showToast(R.string.tile_already_saved)
            state.bookmarked = true
            state.updateBookmarkIcon()
            return
        }

        val pageTitle = state.getWebView().title
        // A null or blank page title such as "  " is replaced by the URL, so the title field is
        // prefilled with the address instead.
        val str = pageTitle?.takeIf { it.isNotBlank() } ?: url
        val addBookmarkDialog = AddBookmarkDialog().apply {
            arguments = Bundle().apply {
                putString("prefillTitle", str)
                putString("prefillUrl", url)
                putInt("titleRes", R.string.add_tile_title)
            }
        }
        addBookmarkDialog.show(state.childFragmentManager, "AddTileDialog")
    }
}
