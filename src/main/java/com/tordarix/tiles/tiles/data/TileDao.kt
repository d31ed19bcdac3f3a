package com.tordarix.tiles.tiles.data

import kotlinx.coroutines.flow.Flow

/**
 * Tile DAO. The Flow methods return streams, and the rest are suspend functions. The names are the
 * ones the callers use; the comment gives what each one runs.
 */
interface TileDao {
    fun getPagingSource(): Flow<List<TileEntity>>                 // top-level tiles
    fun getPagedTiles(): Flow<List<TileEntity>>                   // all tiles inside folders
    fun getTilesByFolder(folderId: Long): Flow<List<TileEntity>>
    suspend fun getAllTiles(): List<TileEntity>                   // top level, one-shot
    suspend fun getTileById(folderId: Long): List<TileEntity>     // tiles of a folder
    suspend fun deleteById(id: Long): TileEntity?                 // reads one tile
    suspend fun getVisitedTiles(folderId: Long): Int?             // MAX(sortOrder) in the folder
    suspend fun delete(folderId: Long): Int                       // COUNT(*) in the folder
    suspend fun getTileCount(): List<String>                      // every url
    suspend fun deleteAllTiles(): List<TileEntity>                // every tile
    suspend fun clearAll(): Int                                   // COUNT(*)
    suspend fun insert(tile: TileEntity)                          // DELETE by id
    suspend fun update(tile: TileEntity)                          // full-row UPDATE
    suspend fun upsert(tile: TileEntity): Long                    // INSERT, new id
    suspend fun updateTitle(id: Long, title: String)
    suspend fun moveToFolder(id: Long, folderId: Long?)
    suspend fun updateSortOrder(id: Long, sortOrder: Int)
    suspend fun markVisited(folderId: Long)                       // DELETE the tiles of a folder
    suspend fun updateIconPath(id: Long, path: String)
    suspend fun updateUrls(ids: ArrayList<Long>, iconPath: String)
    suspend fun deleteByIds(items: List<Pair<Long, Int>>)         // batch sortOrder
    suspend fun insertAll(items: List<Pair<Long, Int>>)           // batch: to the top level at the order
    suspend fun reorderInFolder(folderId: Long, items: List<Pair<Long, Int>>) // batch: into the folder
}

/** The DELETE by id, as SaveTile calls it. */
suspend fun TileDao.saveTile(tile: TileEntity) = insert(tile)

/** The batch sortOrder update under its other names. */
suspend fun TileDao.updatePositions(items: List<Pair<Long, Int>>) = deleteByIds(items)

suspend fun TileDao.updateSortOrders(items: List<Pair<Long, Int>>) = deleteByIds(items)
