package app.tiles.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tordarix.tiles.tiles.ui.TilesFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [TilesEventCollector] while the view lifecycle is started.
 */
internal class TilesLifecycleCollector(private val fragment: TilesFragment) {
    /** Launches this job in the owner's lifecycle scope (Java cannot launch a suspend function). */
    fun start(): Job = fragment.viewLifecycleOwner.lifecycleScope.launch { invoke() }

    suspend operator fun invoke() {
        // Events are collected only while started, and collection restarts each time the view
        // starts again.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            TilesEventCollector(fragment)()
        }
    }
}
