package app.layout

/** Grid layout of top-level items (tile or folder id, sortOrder). */
object FolderLayout {
    /**
     * The positions that change when the slot [slot] has been left: every item after it moves back
     * by one, so the gap closes.
     */
    @JvmStatic
    fun layoutItems(items: List<Pair<Long, Int>>, slot: Int): List<Pair<Long, Int>> =
        items.filter { it.second > slot }
            .sortedBy { it.second }
            .map { it.first to it.second - 1 }
}
