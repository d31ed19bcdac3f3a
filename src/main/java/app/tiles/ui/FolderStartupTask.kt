package app.tiles.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tordarix.tiles.tiles.ui.FolderFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FolderStartupTask(private val fragment: FolderFragment) {
    /** Launches this job in the owner's lifecycle scope (Java cannot launch a suspend function). */
    fun start(): Job = fragment.viewLifecycleOwner.lifecycleScope.launch { run() }

    suspend fun run() {
        // Collection starts each time the view reaches STARTED and is cancelled when it drops
        // below that state.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            FolderSettingsCollector(fragment)()
        }
    }
}
