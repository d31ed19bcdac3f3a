package app.tiles.sync

import com.tordarix.tiles.tiles.data.TileEntity
import kotlin.jvm.internal.Ref

/**
 * Adds a new tile unless a stored URL normalizes to [destinationUrl].
 *
 * When the folder [targetFolderId] exists, the tile goes after that folder's
 * highest order; otherwise it is placed at the next free top-level order.
 * The id of the new tile is written to [args].
 */
suspend fun insertUniqueTile(
    repository: TileRepository,
    targetFolderId: Long?,
    args: Ref.LongRef,
    title: String,
    rawUrl: String,
    destinationUrl: String
): TileSaveResult {
    // Stored URLs are normalized before the comparison, while destinationUrl is compared as given.
    if (repository.tileDao.getAllUrls().any { repository.normalizeUrl(it) == destinationUrl }) {
        return TileSaveResult.DUPLICATE
    }

    if (targetFolderId != null && repository.folderDao.getFolder(targetFolderId) != null) {
        // A null highest order means the first tile gets 0; a highest order of 5 gives 6.
        val newOrderWithinFolder = (repository.tileDao.getMaxSortOrder(targetFolderId) ?: -1) + 1
        val newTileId = repository.tileDao.insert(
            TileEntity(title, rawUrl, targetFolderId, newOrderWithinFolder, 0)
        )
        // The new id goes out through args because the return value only reports ADDED or EXISTS.
        args.element = newTileId
    } else {
        val newOrder = repository.nextFreeId()
        val newTileId = repository.tileDao.insert(
            TileEntity(title, rawUrl, null, newOrder, 0)
        )
        args.element = newTileId
    }
    return TileSaveResult.ADDED
}
