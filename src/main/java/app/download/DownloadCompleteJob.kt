/*
 * Handles a completed download for a broadcast receiver. UpdateDownloadStatus runs on the IO
 * dispatcher with the shared DownloadsHolder repository and the given id.
 */
package app.download

import android.content.BroadcastReceiver
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadCompleteJob(id: Long, pendingResult: BroadcastReceiver.PendingResult) {
    try {
        val currentRepo = DownloadsHolder.repo
        withContext(Dispatchers.IO) {
            UpdateDownloadStatus(currentRepo, id).run()
        }
    } finally {
        // Runs whether the update succeeds, throws or is cancelled, so the receiver's pending
        // broadcast is finished on every path.
        pendingResult.finish()
    }
}

/** The form the receiver starts it in: {@code new DownloadCompleteJob(id, pendingResult, null)}. */
class DownloadCompleteJob(
    private val id: Long,
    private val pendingResult: BroadcastReceiver.PendingResult,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = downloadCompleteJob(id, pendingResult)
}
