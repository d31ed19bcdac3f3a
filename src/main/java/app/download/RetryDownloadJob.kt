package app.download

import com.tordarix.tiles.download.DownloadEntity
import com.tordarix.tiles.download.DownloadsFragment
import app.tasks.DownloadRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun retryDownloadJob(fragment: DownloadsFragment, entity: DownloadEntity) {
    val currentRepo = fragment.repo
    // The fragment's repo is read first; the retry then runs on IO.
    withContext(Dispatchers.IO) {
        retryDownload(entity = entity, repo = currentRepo)
    }
}

/**
 * Starts an unfinished download again: its DownloadManager job and row are removed and the same
 * address is enqueued anew.
 */
suspend fun retryDownload(entity: DownloadEntity, repo: DownloadRepository) {
    deleteDownloadEntity(entity, repo)
    EnqueueDownloadAction(entity.url, repo, null, entity.mime, entity.pageUrl).run()
}

/** The form Java starts it in: {@code new RetryDownloadJob(fragment, entity, null)}. */
class RetryDownloadJob(
    private val fragment: DownloadsFragment,
    private val entity: DownloadEntity,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = retryDownloadJob(fragment, entity)
}
