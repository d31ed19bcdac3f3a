package app.jobs

import com.tordarix.tiles.tiles.data.TileEntity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Stores [entity] with a fresh update time. */
suspend fun TileViewModel.insertTileCoroutine(entity: TileEntity) {
    // Only lastVisitedAt differs on the copy (mask 0x66 keeps title, url, folderId and sortOrder); the
    // passed entity keeps its old time.
    repository.tileDao.update(
        TileEntity.copy(entity, null, null, null, 0, System.currentTimeMillis(), 0x66)
    )
}

/** The form Java starts it in: {@code new InsertTileCoroutine(this, entity, null)} launched as a suspend block. */
class InsertTileCoroutine(private val viewModel: TileViewModel, private val entity: TileEntity, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.insertTileCoroutine(entity)
    }
}
