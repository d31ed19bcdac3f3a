package app.download

import android.content.BroadcastReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadCompleteJob(id: Long, pendingResult: BroadcastReceiver.PendingResult) {
    try {
        val currentRepo = DownloadsHolder.repo
        withContext(Dispatchers.IO) {
            updateDownloadStatus(repo = currentRepo, managerId = id)
        }
    } finally {
        pendingResult.finish()
    }
}
