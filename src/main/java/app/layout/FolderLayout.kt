package app.layout

/** Grid layout of top-level items (tile or folder id, sortOrder). */
object FolderLayout {
    /**
     * The positions that change when the items are laid out around the slot [slot]: none, each item
     * keeps its slot. A new folder takes [slot] once the tile standing there has gone into it, and a
     * slot a tile has left stays free (the grid shows an empty cell) instead of pulling in the items
     * after it, from later pages too. Tiles and folders come in separate calls, so neither list can
     * tell a slot about to be taken from one just left: closing up would put the next item on the
     * new folder's slot, and opening one would leave a second gap where a tile has left.
     */
    @JvmStatic
    fun layoutItems(items: List<Pair<Long, Int>>, slot: Int): List<Pair<Long, Int>> = emptyList()
}
