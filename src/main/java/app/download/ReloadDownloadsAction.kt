/*
 * Refreshes live status snapshots for the listed download ids in the fragment's adapter.
 * DownloadStatusLoader runs on IO and returns snapshots by id plus ids judged stale. Only rows
 * whose snapshot appeared or disappeared are redrawn, and stale ids are passed on to
 * UpdateDownloadsAction.
 */
package app.download

import androidx.lifecycle.lifecycleScope
import com.tordarix.tiles.download.DownloadsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ReloadDownloadsAction(
    private val fragment: DownloadsFragment,
    private val ids: List<Long>
) {
    suspend fun run() {
        // The finally block clears pendingRefresh even when loading throws or is cancelled, so a
        // later refresh can be scheduled.
        val loaded = try {
            withContext(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST")
                val loader = DownloadStatusLoader(null, fragment, ArrayList(fragment.adapter.items.filter { it.id in ids }))
                    as suspend CoroutineScope.() -> Pair<Map<Long, DownloadSnapshot>, List<Long>>
                loader()
            }
        } finally {
            fragment.pendingRefresh = false
        }
        // A null binding means the view was destroyed during loading, so the adapter is left
        // alone.
        if (fragment.binding == null) return
        val (snapshots, staleIds) = loaded
        val adapter = fragment.adapter
        if (snapshots.isNotEmpty() || adapter.snapshots.isNotEmpty()) {
            // Rows whose snapshot was there before or is there now must be redrawn.
            val changedIds = LinkedHashSet<Long>(adapter.snapshots.keys).apply { addAll(snapshots.keys) }
            adapter.snapshots.clear()
            adapter.snapshots.putAll(snapshots)
            if (adapter.items.isNotEmpty()) {
                // Maps id to adapter position so each changed id is found without a scan; ids no
                // longer in the list are skipped.
                val positions = HashMap<Long, Int>(adapter.items.size)
                adapter.items.forEachIndexed { index, item -> positions[item.id] = index }
                changedIds.forEach { id ->
                    positions[id]?.let(adapter::notifyItemChanged)
                }
            }
        }
        if (staleIds.isNotEmpty()) {
            // Runs in the view's lifecycle scope, so the status writes are cancelled if the view
            // is destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                UpdateDownloadsAction(fragment, staleIds).run()
            }
        }
    }
}
