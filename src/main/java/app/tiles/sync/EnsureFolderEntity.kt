package app.tiles.sync

/**
 * Gives the tile [tileId] a new sort order.
 *
 * A tile without a folder gets the next free order. A tile that is the only
 * one counted in its folder takes the folder's own order; otherwise it gets
 * the next free order after the folder. Afterwards the folder is handed to
 * the folder DAO once the count for it has dropped to zero.
 */
suspend fun ensureFolderEntity(repository: TileRepository, tileId: Long) {
    val cachedTile = repository.tileDao.getTileById(tileId)
    val parentId = cachedTile?.folderId
    val cachedParent = parentId?.let { repository.folderDao.getFolder(it) }
    // Only a tile with a folder is counted; a count of one or less means the tile takes the
    // folder's own order.
    val movingDirectly = parentId != null && repository.tileDao.countInFolder(parentId) <= 1
    val sortOrder = when {
        cachedParent == null -> repository.nextFreeId()
        movingDirectly -> cachedParent.sortOrder
        else -> repository.nextFreeFolderId(cachedParent.sortOrder)
    }
    repository.tileDao.moveToTopLevel(listOf(tileId to sortOrder))

    // A tile with no folder, or whose folder lookup gave null, stops here.
    parentId ?: return
    cachedParent ?: return
    if (repository.tileDao.countInFolder(parentId) == 0) {
        repository.folderDao.delete(cachedParent)
    }
}
