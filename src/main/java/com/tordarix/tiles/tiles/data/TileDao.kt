package com.tordarix.tiles.tiles.data

import kotlinx.coroutines.flow.Flow

/**
 * Tile DAO. The Flow methods return streams, and the rest are suspend functions.
 */
interface TileDao {
    fun observeTopLevelTiles(): Flow<List<TileEntity>>
    fun observeFolderTiles(): Flow<List<TileEntity>>
    fun getTilesByFolder(folderId: Long): Flow<List<TileEntity>>
    suspend fun getTopLevelTiles(): List<TileEntity>                  // top level, one-shot
    suspend fun getTilesInFolder(folderId: Long): List<TileEntity>
    suspend fun getTileById(id: Long): TileEntity?
    suspend fun getMaxSortOrder(folderId: Long): Int?                 // MAX(sortOrder) in the folder
    suspend fun countInFolder(folderId: Long): Int
    suspend fun getAllUrls(): List<String>
    suspend fun getAllTiles(): List<TileEntity>
    suspend fun getTileCount(): Int
    suspend fun delete(tile: TileEntity)
    suspend fun update(tile: TileEntity)                              // full-row UPDATE
    suspend fun insert(tile: TileEntity): Long                        // INSERT, new id
    suspend fun updateTitle(id: Long, title: String)
    suspend fun moveToFolder(id: Long, folderId: Long?)
    suspend fun updateSortOrder(id: Long, sortOrder: Int)
    suspend fun deleteInFolder(folderId: Long)
    suspend fun updateIconPath(id: Long, path: String)
    suspend fun updateIconPaths(ids: ArrayList<Long>, iconPath: String)
    suspend fun updateSortOrders(items: List<Pair<Long, Int>>)
    suspend fun moveToTopLevel(items: List<Pair<Long, Int>>)          // batch: to the top level at the order
    suspend fun reorderInFolder(folderId: Long, items: List<Pair<Long, Int>>) // batch: into the folder
}

/** The batch sortOrder update under another name. */
suspend fun TileDao.updatePositions(items: List<Pair<Long, Int>>) = updateSortOrders(items)
