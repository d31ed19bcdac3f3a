package app.tiles.sync

/**
 * Stores the grid positions in [tilesToDelete] (tile id, sortOrder) and
 * [foldersToDelete] (folder id, sortOrder). An empty list is skipped.
 */
suspend fun deleteStaleEntities(
    repository: TileRepository,
    tilesToDelete: List<Pair<Long, Int>>,
    foldersToDelete: List<Pair<Long, Int>>
) {
    // Each list goes to its own DAO call, and an empty list makes no call.
    if (tilesToDelete.isNotEmpty()) repository.tileDao.updateSortOrders(tilesToDelete)
    if (foldersToDelete.isNotEmpty()) repository.folderDao.updateSortOrders(foldersToDelete)
}
