package app.download

import com.tordarix.tiles.download.DownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resyncDownloadsJob(fragment: DownloadsFragment) {
    val currentRepo = fragment.repo
    // Same sync as startSyncJob, but with the fragment's repo.
    withContext(Dispatchers.IO) {
        syncDownloadsJob(repo = currentRepo)
    }
}
