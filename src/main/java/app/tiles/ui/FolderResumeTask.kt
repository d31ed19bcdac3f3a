package app.tiles.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tordarix.tiles.tiles.ui.FolderFragment

class FolderResumeTask(private val fragment: FolderFragment) {
    suspend fun run() {
        // This restarts on every return to STARTED, so collection never outlives the visible view.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            FolderCollectTask(fragment).run()
        }
    }
}
