package app.tiles.sync

/** Counts of a bookmark import: new tiles, duplicates passed over, and invalid links. */
data class SyncCounts(val imported: Int, val updated: Int, val skipped: Int) {
    val total: Int
        get() = imported + updated + skipped
}
