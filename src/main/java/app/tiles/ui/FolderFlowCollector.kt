package app.tiles.ui

/** Collects the first tile selection into the popup. */
internal class FolderFlowCollector(private val fragment: FolderPopupFragment) {
    suspend operator fun invoke() {
        // 0 marks these values as the first selection for the popup collector.
        fragment.viewModel.selectedTileA.collect(FolderUiObserver(fragment, 0))
    }
}
