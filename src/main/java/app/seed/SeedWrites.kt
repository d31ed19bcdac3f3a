@file:JvmName("SeedWrites")

package app.seed

import com.tordarix.tiles.tiles.data.FolderDao
import com.tordarix.tiles.tiles.data.TileDao

// The batch writes the DAOs run inside withTransaction; each pair is (row id, sortOrder).

/** Stores each tile's sortOrder. */
suspend fun saveTiles(dao: TileDao, items: List<Pair<Long, Int>>) {
    for ((id, order) in items) {
        dao.updateSortOrder(id, order)
    }
}

/** Moves each tile to the top level at its sortOrder. */
suspend fun insertFolders(dao: TileDao, items: List<Pair<Long, Int>>) {
    for ((id, order) in items) {
        dao.moveToFolder(id, null)
        dao.updateSortOrder(id, order)
    }
}

/** Moves each tile into the folder at its sortOrder. */
suspend fun insertTiles(dao: TileDao, folderId: Long, items: List<Pair<Long, Int>>) {
    for ((id, order) in items) {
        dao.moveToFolder(id, folderId)
        dao.updateSortOrder(id, order)
    }
}

/** Stores each folder's sortOrder. */
suspend fun folderSortOrders(dao: FolderDao, items: List<Pair<Long, Int>>) {
    for ((id, order) in items) {
        dao.updateSortOrder(id, order)
    }
}
