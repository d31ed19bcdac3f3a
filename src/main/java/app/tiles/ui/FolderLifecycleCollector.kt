package app.tiles.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/** Runs [FolderEventCollector] while the view lifecycle is started. */
internal class FolderLifecycleCollector(private val fragment: FolderPopupFragment) {
    suspend operator fun invoke() {
        // Stops collecting when the view stops and resumes on each return to STARTED.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            FolderEventCollector(fragment)()
        }
    }
}
