package app.tiles.sync

import com.tordarix.tiles.tiles.data.TileEntity

/**
 * Updates title, URL and folder of the tile [tileId]; nothing happens when
 * the tile is missing. A [parentFolderId] whose folder doesn't exist counts
 * as no folder.
 *
 * The tile keeps its order when its folder doesn't change. Moved into a
 * folder, it goes after that folder's highest order. Moved out of a folder,
 * it gets the next free order after its old folder, or the next free order
 * when the old folder is missing. A tile moved from the top level into a
 * folder has its former top-level order passed to
 * [TileRepository.collectFolderItems].
 */
suspend fun upsertTileEntity(
    repository: TileRepository,
    tileId: Long,
    parentFolderId: Long?,
    title: String,
    url: String
) {
    val cached = repository.tileDao.getTileById(tileId) ?: return
    // A folder id whose lookup gives null is dropped, so the tile lands at the top level.
    val targetFolderId = parentFolderId?.takeIf {
        repository.folderDao.getFolder(it) != null
    }

    val oldFolderId = cached.folderId
    val isRootMove = oldFolderId == null

    val targetOldFolder = oldFolderId?.let { repository.folderDao.getFolder(it) }
    val order = when {
        // Checked first, so staying in the same folder, or staying at the top level, keeps the old
        // order.
        targetFolderId == cached.folderId -> cached.sortOrder
        targetFolderId == null -> when {
            targetOldFolder != null -> repository.nextFreeFolderId(targetOldFolder.sortOrder)
            else -> repository.nextFreeId()
        }
        else -> (repository.tileDao.getMaxSortOrder(targetFolderId) ?: -1) + 1
    }
    repository.tileDao.update(
        // Mask 0x80 keeps lastVisitedAt; title, url, folderId and sortOrder are taken.
        TileEntity.copy(cached, title, url, targetFolderId, order, 0L, 0x80)
    )

    // Uses the order read before the update; a top-level tile at order 4 moved into a folder
    // passes 4.
    if (isRootMove && targetFolderId != null) {
        repository.collectFolderItems(cached.sortOrder)
    }
}
