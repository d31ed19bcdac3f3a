package app.tiles.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tordarix.tiles.tiles.ui.TilesFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Collects the search query into [TilesFlowCollector] (kind 1) while the view lifecycle is started.
 */
internal class TilesLifecycleStarter(private val fragment: TilesFragment) {
    /** Launches this job in the owner's lifecycle scope (Java cannot launch a suspend function). */
    fun start(): Job = fragment.viewLifecycleOwner.lifecycleScope.launch { invoke() }

    suspend operator fun invoke() {
        // Cancels collection when the view stops and starts it again on each return to STARTED.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.viewModel.query.collect(TilesFlowCollector(fragment, 1))
        }
    }
}
