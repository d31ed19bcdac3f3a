package app.tiles.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tordarix.tiles.tiles.ui.FolderFragment

class FolderStartupTask(private val fragment: FolderFragment) {
    suspend fun run() {
        // Collection starts each time the view reaches STARTED and is cancelled when it drops
        // below that state.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            FolderSettingsCollector(fragment).run()
        }
    }
}
