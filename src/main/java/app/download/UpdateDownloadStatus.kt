/*
 * Writes the final state of one download into its row from a fresh DownloadManager snapshot. It
 * does nothing when no snapshot is found, and otherwise stores the status, total size, file URI
 * and current time.
 */
package app.download

import android.app.DownloadManager
import app.tasks.DownloadRepository

class UpdateDownloadStatus(
    private val repo: DownloadRepository,
    private val id: Long
) {
    suspend fun run() {
        val snap = repo.querySnapshot(id) ?: return
        // Only a successful snapshot stays successful; any other status, including running, paused
        // or pending, is written as failed.
        val nextStatus = when (snap.status) {
            DownloadManager.STATUS_SUCCESSFUL -> DownloadManager.STATUS_SUCCESSFUL
            else -> DownloadManager.STATUS_FAILED
        }
        repo.dao.updateProgress(
            id = id,
            status = nextStatus,
            total = snap.total,
            uri = snap.uri?.toString(),
            at = System.currentTimeMillis()
        )
    }
}
