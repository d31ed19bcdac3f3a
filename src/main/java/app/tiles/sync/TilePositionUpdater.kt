/*
 * Appends a tile to the end of a folder, then passes its former top-level sort order, if any, to
 * collectFolderItems.
 */
package app.tiles.sync

suspend fun TileRepository.updateTilePosition(folderId: Long, tileId: Long) {
    val oldSortOrder = tileDao.getTopLevelTiles()
        .firstOrNull { it.entityId == tileId }
        ?.sortOrder

    // An empty folder gives -1 here, so the tile gets sort order 0.
    val maxSortOrder = tileDao.getMaxSortOrder(folderId) ?: -1
    val nextSortOrder = maxSortOrder + 1

    tileDao.reorderInFolder(
        folderId = folderId,
        items = listOf(Pair(tileId, nextSortOrder))
    )

    if (oldSortOrder != null) {
        collectFolderItems(oldSortOrder)
    }
}
