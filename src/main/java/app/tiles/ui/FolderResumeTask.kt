package app.tiles.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tordarix.tiles.tiles.ui.FolderFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FolderResumeTask(private val fragment: FolderFragment) {
    /** Launches this job in the owner's lifecycle scope (Java cannot launch a suspend function). */
    fun start(): Job = fragment.viewLifecycleOwner.lifecycleScope.launch { run() }

    suspend fun run() {
        // This restarts on every return to STARTED, so collection never outlives the visible view.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            FolderCollectTask(fragment).run()
        }
    }
}
