package app.download

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the sync on IO with the repo held by DownloadsHolder.
 */
suspend fun startSyncJob() {
    val currentRepo = DownloadsHolder.repo
    withContext(Dispatchers.IO) {
        syncDownloadsJob(repo = currentRepo)
    }
}
