/*
 * Brings rows still marked pending, running or paused in line with DownloadManager. A row with a
 * manager snapshot takes that status, and also its size, URI and time once it is successful or
 * failed. A row without a snapshot is marked successful only if its file, or a numbered copy, is a
 * non-empty file in the public Downloads folder.
 */
package app.download

import android.app.DownloadManager
import android.os.Environment
import androidx.core.content.FileProvider
import com.tordarix.tiles.download.updateEntityProgress
import app.tasks.DownloadRepository
import java.io.File

suspend fun syncDownloadsJob(repo: DownloadRepository) {
    repo.dao.getEntities().forEach { entity ->
        if (entity.status != DownloadManager.STATUS_PENDING &&
            entity.status != DownloadManager.STATUS_RUNNING &&
            entity.status != DownloadManager.STATUS_PAUSED
        ) {
            return@forEach
        }
        // A negative managerId means there is no manager job to query, so the row is left
        // unchanged.
        if (entity.managerId < 0) return@forEach
        val snapshot = repo.querySnapshot(entity.managerId)
        // With no snapshot, the file on disk decides the outcome; if no usable file is found, the
        // row keeps its current status.
        if (snapshot == null) {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val primary = File(dir, entity.fileName).takeIf { it.isFile }
            var fallback: File? = null
            if (primary == null) {
                // Look for numbered variants such as "name-1.ext" up to "name-5.ext"
                val dot = entity.fileName.lastIndexOf('.')
                // dot > 0 skips names without a dot and names whose only dot is the first
                // character, such as ".bin"; the first existing variant wins.
                if (dot > 0) {
                    val base = entity.fileName.substring(0, dot)
                    val ext = entity.fileName.substring(dot)
                    for (i in 1..5) {
                        val cand = File(dir, "$base-$i$ext").takeIf { it.isFile }
                        if (cand != null) {
                            fallback = cand
                            break
                        }
                    }
                }
            }
            val found = primary ?: fallback
            if (found != null) {
                val length = found.length()
                if (length > 0L) {
                    // If FileProvider cannot map the file, the row is still marked successful,
                    // with a null URI.
                    val uri = runCatching {
                        FileProvider.getUriForFile(
                            repo.context,
                            repo.context.packageName + ".files",
                            found
                        )
                    }.getOrNull()
                    val finishedUri = uri?.toString()
                    // A lastModified of 0, which File returns when the time is unknown, falls back
                    // to the current time.
                    val finishedAt = found.lastModified().takeIf { it > 0L } ?: System.currentTimeMillis()
                    repo.dao.updateEntityProgress(
                        entity.managerId,
                        DownloadManager.STATUS_SUCCESSFUL,
                        length,
                        finishedUri,
                        finishedAt
                    )
                }
            }
        } else {
            val status = snapshot.status
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                repo.dao.updateEntityProgress(
                    entity.managerId,
                    status,
                    snapshot.total,
                    snapshot.uri?.toString(),
                    System.currentTimeMillis()
                )
            } else {
                repo.dao.updateEntityStatus(entity.managerId, status)
            }
        }
    }
}
