package app.tiles.ui

import com.tordarix.tiles.tiles.ui.TilesFragment

/**
 * Collects the view model's event flow into [TilesFragment].
 */
internal class TilesEventCollector(private val fragment: TilesFragment) {
    suspend operator fun invoke() {
        // 1 marks these values as events for the shared collector.
        fragment.viewModel.events.collect(TilesFragmentCollector(fragment, 1))
    }
}
