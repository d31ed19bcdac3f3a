package app.tiles.ui

import com.tordarix.tiles.tiles.ui.FolderFragment

/**
 * Collects the first tile selection into [FolderFragment].
 */
internal class FolderSettingsCollector(private val fragment: FolderFragment) {
    suspend operator fun invoke() {
        // 0 marks these values as the first selection for the fragment collector.
        fragment.viewModel.selectedTileA.collect(FolderCallback(fragment, 0))
    }
}
