package app.tiles.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tordarix.tiles.tiles.ui.TilesFragment

/**
 * Runs [TilesEventCollector] while the view lifecycle is started.
 */
internal class TilesLifecycleCollector(private val fragment: TilesFragment) {
    suspend operator fun invoke() {
        // Events are collected only while started, and collection restarts each time the view
        // starts again.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            TilesEventCollector(fragment)()
        }
    }
}
