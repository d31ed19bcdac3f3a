/*
 * Maps a query type and a loosely typed argument to a storage flow, so one flatMapLatest wrapper
 * can switch sources. Types 0 and 1 run DAO flows on the IO dispatcher, with type 1 merging three
 * flows through spillToMaybeFolder. Type 2 and any other type take a nullable Long id and fall
 * back to one empty list or one null. QueryFlowCoroutine only keeps the type and forwards each
 * argument.
 */
package app.jobs

import app.tiles.sync.spillToMaybeFolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

/** Picks the storage flow for the given query type; the caller emits all of its values. */
fun TileViewModel.queryFlow(
    type: Int,
    parametric: Any?,
): Flow<Any?> = when (type) {
    0 -> {
        // The cast's value is unused; it only throws when the argument is null or not an Int.
        parametric as Int
        repository.tileDao.observeFolderTiles()
            .flowOn(Dispatchers.IO)
    }
    1 -> {
        parametric as Int
        val tileDao = repository.tileDao
        // combine emits once every source has emitted, then again on each later emission.
        combine(
            tileDao.observeTopLevelTiles(),
            repository.folderDao.observeFolders(),
            tileDao.observeFolderTiles()
        ) { rootFolderCount, startItems, tilesItems ->
            spillToMaybeFolder(rootFolderCount, startItems, tilesItems)
        }.flowOn(Dispatchers.IO)
    }
    2 -> {
        val folderId = parametric as Long?
        folderId?.let { repository.tileDao.getTilesByFolder(it) } ?: flowOf(emptyList<Any?>())
    }
    else -> {
        val id = parametric as Long?
        id?.let { repository.folderDao.getFolderById(it) } ?: flowOf(null)
    }
}

/** The form Java passes to flatMapLatest: {@code new QueryFlowCoroutine(null, this, type)}. */
class QueryFlowCoroutine(
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val viewModel: TileViewModel,
    private val type: Int,
) : suspend (Any?) -> Flow<Any?> {
    override suspend fun invoke(parametric: Any?): Flow<Any?> = viewModel.queryFlow(type, parametric)
}
