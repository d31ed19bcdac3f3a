package app.tiles.ui

/** Collects the second tile selection into the popup. */
internal class FolderEventCollector(private val fragment: FolderPopupFragment) {
    suspend operator fun invoke() {
        // 1 marks these values as the second selection for the popup collector.
        fragment.viewModel.selectedTileB.collect(FolderUiObserver(fragment, 1))
    }
}
