package app.download

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the sync on IO with the repo held by DownloadsHolder.
 */
suspend fun startSyncJob() {
    val currentRepo = DownloadsHolder.repo
    withContext(Dispatchers.IO) {
        syncDownloadsJob(repo = currentRepo)
    }
}

/** The form the app starts it in: {@code new StartSyncJob(2, null)} (2 is the lambda's arity). */
class StartSyncJob(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = startSyncJob()
}
