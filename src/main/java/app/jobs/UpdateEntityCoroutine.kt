package app.jobs

import app.tiles.sync.upsertTileEntity
import androidx.room.withTransaction
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Runs the repository's entity update on its dispatcher, then refreshes. */
suspend fun TileViewModel.updateEntityCoroutine(id: Long, path: String, added: String, year: Long?) {
    // year is passed before path and added, unlike this function's parameter order.
    repository.database.withTransaction {
        upsertTileEntity(repository, id, year, path, added)
    }
    incrementRefresh()
}

/** The form Java starts it in: {@code new UpdateEntityCoroutine(this, id, title, url, folderId, null)} launched as a suspend block. */
class UpdateEntityCoroutine(private val viewModel: TileViewModel, private val id: Long, private val title: String, private val url: String, private val folderId: Long?, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateEntityCoroutine(id, title, url, folderId)
    }
}
