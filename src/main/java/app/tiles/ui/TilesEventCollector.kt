package app.tiles.ui

import com.tordarix.tiles.tiles.ui.TilesFragment

/**
 * Collects the view model's grid items into [TilesFragment].
 */
internal class TilesEventCollector(private val fragment: TilesFragment) {
    suspend operator fun invoke() {
        // 0 marks these values as the grid list for the shared collector.
        fragment.viewModel.filteredItems.collect(TilesFlowCollector(fragment, 0))
    }
}
