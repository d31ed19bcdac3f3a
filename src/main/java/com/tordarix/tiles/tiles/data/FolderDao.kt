/*
 * Declares folder-row queries: one-shot suspend reads and edits, Flow streams for observing, an
 * insert that returns the new id, a delete and a batch sort-order update.
 */
package com.tordarix.tiles.tiles.data

import kotlinx.coroutines.flow.Flow

/** Folder DAO. */
interface FolderDao {
    suspend fun getAllFolders(): List<FolderEntity>
    fun observeFolders(): Flow<List<FolderEntity>>
    suspend fun getFolder(id: Long): FolderEntity?
    fun getFolderById(id: Long): Flow<FolderEntity?>
    suspend fun updateTitle(id: Long, name: String)
    suspend fun updateSortOrder(id: Long, sortOrder: Int)
    suspend fun insert(folder: FolderEntity): Long                    // INSERT, new id
    suspend fun delete(folder: FolderEntity)
    suspend fun updateSortOrders(items: List<Pair<Long, Int>>)
}
