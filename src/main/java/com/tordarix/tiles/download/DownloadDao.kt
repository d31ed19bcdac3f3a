package com.tordarix.tiles.download

import kotlinx.coroutines.flow.Flow

/** Downloads DAO; every call but observeDownloads is a suspend function. */
interface DownloadDao {
    suspend fun insert(entity: DownloadEntity): Long
    fun observeDownloads(): Flow<List<DownloadEntity>>
    suspend fun getEntities(): List<DownloadEntity>
    /** The newest row for this url whose status is one of statuses, or null. */
    suspend fun findLatest(url: String, statuses: List<Int>): DownloadEntity?
    /** Status, size, file uri and finish time written together for the row of this manager id. */
    suspend fun updateProgress(id: Long, status: Int, total: Long, uri: String?, at: Long)
    suspend fun updateEntityStatus(managerId: Long, status: Int)
    suspend fun deleteById(id: Long)
}

suspend fun DownloadDao.updateEntityProgress(managerId: Long, status: Int, total: Long, uri: String?, finishedAt: Long) =
    updateProgress(managerId, status, total, uri, finishedAt)
