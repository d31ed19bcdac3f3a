/*
 * Removes a download's DownloadManager job, skipped when managerId is negative, then deletes its
 * database row.
 */
package app.download

import app.tasks.DownloadRepository
import com.tordarix.tiles.download.DownloadEntity

suspend fun deleteDownloadEntity(entity: DownloadEntity, repo: DownloadRepository) {
    if (entity.managerId >= 0) {
        repo.downloadManager.remove(entity.managerId)
    }
    repo.dao.deleteById(entity.id)
}
