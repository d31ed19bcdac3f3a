/*
 * Restarts a download from an existing list entry. The old entity goes to deleteDownloadEntity on
 * the IO dispatcher, then the same URL, MIME type and page URL go to EnqueueDownloadAction, and a
 * toast follows. Order matters: enqueueing reuses any pending, running or paused row for the URL,
 * so the old entry is handled first.
 */
package app.download

import android.widget.Toast
import com.tordarix.tiles.R
import com.tordarix.tiles.download.DownloadEntity
import com.tordarix.tiles.download.DownloadsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RedownloadAction(
    private val fragment: DownloadsFragment,
    private val entity: DownloadEntity
) : suspend (CoroutineScope) -> Unit {
    /** The form Java starts it in: {@code new RedownloadAction(fragment, entity, null)}. */
    constructor(
        fragment: DownloadsFragment,
        entity: DownloadEntity,
        @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    ) : this(fragment, entity)

    /**
     * Makes the action usable as a suspend function that takes a scope; the scope itself is not
     * used.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val repo = fragment.repo
        withContext(Dispatchers.IO) {
            deleteDownloadEntity(entity, repo)
        }
        val repository = fragment.repo
        withContext(Dispatchers.IO) {
            EnqueueDownloadAction(
                url = entity.url,
                repository = repository,
                contentDisposition = null,
                mimeType = entity.mime,
                referer = entity.pageUrl
            ).run()
        }
        // Runs after withContext returns, so it is back on the caller's dispatcher. It is shown
        // whatever id the enqueue returned.
        Toast.makeText(fragment.requireContext(), R.string.msg_download_started, Toast.LENGTH_SHORT).show()
    }
}
