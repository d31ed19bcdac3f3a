/*
 * Removes the selected downloads through RemoveDownloadsAction on the IO dispatcher, then clears
 * the fragment's selection. The repository is read from the fragment before the switch, and the
 * class wraps the call as a suspend function object.
 */
package app.download

import com.tordarix.tiles.download.DownloadEntity
import com.tordarix.tiles.download.DownloadsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteSelectedJob(fragment: DownloadsFragment, list: ArrayList<DownloadEntity>) {
    val currentRepo = fragment.repo
    withContext(Dispatchers.IO) {
        RemoveDownloadsAction(list, currentRepo).run()
    }
    // Runs after withContext returns, so the selection is cleared only once removal has finished;
    // an exception in the removal skips it.
    fragment.clearSelection()
}

/** The form Java starts it in: {@code DeleteSelectedJob(null, fragment, list)}. */
class DeleteSelectedJob(
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val fragment: DownloadsFragment,
    private val list: ArrayList<DownloadEntity>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = deleteSelectedJob(fragment, list)
}
