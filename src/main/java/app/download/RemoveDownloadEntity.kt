/*
 * Removes one download: it cancels the system download when the entity has a DownloadManager id,
 * then deletes the row by its own id.
 */
package app.download

import app.tasks.DownloadRepository
import com.tordarix.tiles.download.DownloadEntity

internal class RemoveDownloadEntity(
    private val entity: DownloadEntity,
    private val repository: DownloadRepository
) {
    suspend fun run() {
        // Negative ids, such as -1 on bookmark exports, have no system download to remove.
        if (entity.managerId >= 0) {
            // An exception here propagates, and the row is then not deleted.
            repository.downloadManager.remove(entity.managerId)
        }
        repository.dao.deleteById(entity.id)
    }
}
