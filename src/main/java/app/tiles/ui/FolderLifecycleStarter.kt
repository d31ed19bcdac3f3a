package app.tiles.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs [FolderFlowCollector] while the view lifecycle is started. */
internal class FolderLifecycleStarter(private val fragment: FolderPopupFragment) {
    /** Launches this job in the owner's lifecycle scope (Java cannot launch a suspend function). */
    fun start(): Job = fragment.viewLifecycleOwner.lifecycleScope.launch { invoke() }

    suspend operator fun invoke() {
        // Stops collecting when the view stops and resumes on each return to STARTED.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            FolderFlowCollector(fragment)()
        }
    }
}
