/*
 * Collects the downloads list while the fragment's view is at least started. The class wraps that
 * call as a suspend function object taking a CoroutineScope.
 */
package app.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tordarix.tiles.download.DownloadsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until the view lifecycle is destroyed, and restarts the collection after each stop and
 * start.
 */
suspend fun collectDownloadsJob(fragment: DownloadsFragment) = fragment.viewLifecycleOwner.repeatOnLifecycle(
    Lifecycle.State.STARTED
) { observeDownloadsJob(fragment) }

/** The form Java starts it in: {@code new CollectDownloadsJob(fragment, null)}. */
class CollectDownloadsJob(
    private val fragment: DownloadsFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = collectDownloadsJob(fragment)
}
