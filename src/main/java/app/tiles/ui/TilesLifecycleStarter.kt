package app.tiles.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tordarix.tiles.tiles.ui.TilesFragment

/**
 * Runs [TilesFlowCollector] while the view lifecycle is started.
 */
internal class TilesLifecycleStarter(private val fragment: TilesFragment) {
    suspend operator fun invoke() {
        // Cancels collection when the view stops and starts it again on each return to STARTED.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            TilesFlowCollector(fragment)()
        }
    }
}
