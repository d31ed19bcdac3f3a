package app.tiles.ui

import com.tordarix.tiles.tiles.ui.TilesFragment

/**
 * Collects the view model's query state into [TilesFragment].
 */
internal class TilesFlowCollector(private val fragment: TilesFragment) {
    /**
     * 0 marks these values as query state for the shared collector.
     */
    suspend operator fun invoke() {
        fragment.viewModel.query.collect(TilesFragmentCollector(fragment, 0))
    }
}
