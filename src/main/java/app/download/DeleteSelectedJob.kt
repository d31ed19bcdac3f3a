package app.download

import com.tordarix.tiles.download.DownloadEntity
import com.tordarix.tiles.download.DownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteSelectedJob(fragment: DownloadsFragment, list: ArrayList<DownloadEntity>) {
    val currentRepo = fragment.repo
    withContext(Dispatchers.IO) {
        archivePart(items = list, repo = currentRepo)
    }
    // Runs after archiving, back on the caller's dispatcher; skipped if archiving throws.
    fragment.clearSelection()
}
