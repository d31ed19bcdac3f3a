/*
 * Dissolves a folder. Its tiles move to top level at consecutive orders starting at the folder's
 * own, and the folder row is deleted last. The method returns early if the folder is missing.
 */
package app.tiles.sync

/** Places the folder's tiles at the folder's position, shifting later tiles and folders by the tile count minus one. */
class ReorderFolderTask(
	private val database: TileRepository,
	private val folderId: Long,
) {
	suspend fun run() {
		val folder = database.folderDao.getFolder(folderId) ?: return
		val tiles = database.tileDao.getTilesInFolder(folderId)
		val offset = folder.sortOrder

		val count = tiles.size
		val folderShift = count - 1
		// An empty folder gives -1 and closes the gap; a single tile takes the folder's slot with
		// no shift.
		if (folderShift != 0) {
			val allTiles = database.tileDao.getTopLevelTiles()
			val batch = ArrayList(allTiles.filter { it.sortOrder > offset })
			// For a positive shift the batch runs from the highest order down, and for a negative
			// shift from the lowest up. Each new value is then one that an earlier entry in the
			// batch has already left. Example: a shift of +2 on orders 5 and 4 gives 5→7, then
			// 4→6.
			if (folderShift > 0)
				batch.sortWith(compareByDescending { it.sortOrder })
			else
				batch.sortWith(compareBy { it.sortOrder })
			val tiles2 = batch.map {
				val n = it.entityId
				val n2 = it.sortOrder + folderShift
				Pair(n, n2)
			}
			database.tileDao.updateSortOrders(tiles2)

			val deleted = database.folderDao.getAllFolders()
			// The folder itself is left out, since it is deleted afterward.
			val batch2 = ArrayList(deleted.filter { it.entityId != folderId && it.sortOrder > offset })
			if (folderShift > 0)
				batch2.sortWith(compareByDescending { it.sortOrder })
			else
				batch2.sortWith(compareBy { it.sortOrder })
			val folders2 = batch2.map {
				val n = it.entityId
				val n2 = it.sortOrder + folderShift
				Pair(n, n2)
			}
			database.folderDao.updateSortOrders(folders2)
		}

		if (tiles.isNotEmpty()) {
			val insert = tiles.mapIndexed { index, it ->
				val n = it.entityId
				val n2 = offset + index
				Pair(n, n2)
			}
			database.tileDao.moveToTopLevel(insert)
		}
		database.folderDao.delete(folder)
	}
}
