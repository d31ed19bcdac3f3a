/*
 * Removes several downloads one after another, first from DownloadManager where there is an id,
 * then from the table.
 */
package app.download

import app.tasks.DownloadRepository
import com.tordarix.tiles.download.DownloadEntity

internal class RemoveDownloadsAction(
    private val entities: List<DownloadEntity>,
    private val repository: DownloadRepository
) {
    suspend fun run() {
        entities.forEach { entity ->
            if (entity.managerId >= 0) {
                // Failures from DownloadManager are swallowed, so the row is deleted either way
                // and the loop goes on.
                runCatching {
                    repository.downloadManager.remove(entity.managerId)
                }
            }
            repository.dao.deleteById(entity.id)
        }
    }
}
