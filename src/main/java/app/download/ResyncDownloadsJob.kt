/*
 * Re-runs syncDownloadsJob with the fragment's repository on the IO dispatcher, bringing stored
 * rows in line with DownloadManager. The class wraps it as a suspend function object whose scope
 * argument is unused.
 */
package app.download

import com.tordarix.tiles.download.DownloadsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resyncDownloadsJob(fragment: DownloadsFragment) {
    val currentRepo = fragment.repo
    withContext(Dispatchers.IO) {
        syncDownloadsJob(repo = currentRepo)
    }
}

/** The form Java starts it in: {@code new ResyncDownloadsJob(fragment, null)}. */
class ResyncDownloadsJob(
    private val fragment: DownloadsFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = resyncDownloadsJob(fragment)
}
