package app.tiles.sync

/**
 * Deletes the tiles with the ids in [tilesToDelete] and the folders with the
 * ids in [foldersToDelete]. An empty list is skipped.
 */
suspend fun deleteStaleEntities(
    repository: TileRepository,
    tilesToDelete: ArrayList<Long>,
    foldersToDelete: ArrayList<Long>
) {
    // Each list goes to its own DAO call, and an empty list makes no call.
    if (tilesToDelete.isNotEmpty()) repository.tileDao.deleteByIds(tilesToDelete)
    if (foldersToDelete.isNotEmpty()) repository.folderDao.deleteByIds(foldersToDelete)
}
