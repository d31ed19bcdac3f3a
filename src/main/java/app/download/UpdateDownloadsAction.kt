/*
 * Brings the rows for the given ids up to date one at a time, running UpdateDownloadStatus on the
 * IO dispatcher for each.
 */
package app.download

import com.tordarix.tiles.download.DownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateDownloadsAction(
    private val downloadsFragment: DownloadsFragment,
    private val ids: List<Long>
) {
    suspend fun run() {
        ids.forEach { id ->
            val repo = downloadsFragment.repo
            // Each id gets its own switch to IO and completes before the next starts; an exception
            // stops the remaining ids.
            withContext(Dispatchers.IO) {
                UpdateDownloadStatus(repo, id).run()
            }
        }
    }
}
