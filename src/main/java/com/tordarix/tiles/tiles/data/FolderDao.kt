package com.tordarix.tiles.tiles.data

import kotlinx.coroutines.flow.Flow

/** Folder DAO, under the names the callers use; the comment gives what each one runs. */
interface FolderDao {
    suspend fun deleteAll(): List<FolderEntity>                   // all folders
    fun observeFolders(): Flow<List<FolderEntity>>
    suspend fun deleteById(id: Long): FolderEntity?               // reads one folder
    fun getFolderById(id: Long): Flow<FolderEntity?>
    suspend fun updateTitle(id: Long, name: String)
    suspend fun updateSortOrder(id: Long, sortOrder: Int)
    suspend fun update(folder: FolderEntity): Long                // INSERT, new id
    suspend fun insert(folder: FolderEntity)                      // DELETE
    suspend fun deleteByIds(items: List<Pair<Long, Int>>)         // batch sortOrder
}

suspend fun FolderDao.getAllFolders() = deleteAll()

suspend fun FolderDao.updateSortOrders(items: List<Pair<Long, Int>>) = deleteByIds(items)
