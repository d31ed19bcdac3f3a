package app.jobs

import app.tiles.sync.ensureFolderEntity
import androidx.room.withTransaction
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Runs the repository's work for [id] on its dispatcher, then refreshes. */
suspend fun TileViewModel.deleteByIdCoroutine(id: Long) {
    // This runs in one transaction, and the refresh waits for it to finish.
    repository.database.withTransaction {
        ensureFolderEntity(repository, id)
    }
    incrementRefresh()
}

/** The form Java starts it in: {@code new DeleteByIdCoroutine(this, id, null)} launched as a suspend block. */
class DeleteByIdCoroutine(private val viewModel: TileViewModel, private val id: Long, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.deleteByIdCoroutine(id)
    }
}
