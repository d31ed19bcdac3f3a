/*
 * Deletes one download from the downloads screen. The fragment's repository is read before
 * switching context, and deleteDownloadEntity then runs on the IO dispatcher. The class wraps this
 * as a suspend function object; its scope argument is ignored.
 */
package app.download

import com.tordarix.tiles.download.DownloadEntity
import com.tordarix.tiles.download.DownloadsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteEntityJob(fragment: DownloadsFragment, entity: DownloadEntity) {
    val currentRepo = fragment.repo
    withContext(Dispatchers.IO) {
        deleteDownloadEntity(entity = entity, repo = currentRepo)
    }
}

/** The form Java starts it in: {@code DeleteEntityJob(fragment, entity, null)}. */
class DeleteEntityJob(
    private val fragment: DownloadsFragment,
    private val entity: DownloadEntity,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = deleteEntityJob(fragment, entity)
}
