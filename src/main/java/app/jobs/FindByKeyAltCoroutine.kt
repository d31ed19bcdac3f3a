package app.jobs

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Passes [id] and [title] to the tile DAO, then refreshes. */
suspend fun TileViewModel.findByKeyAltCoroutine(id: Long, title: String) {
    // The refresh happens only after the DAO update returns; an exception skips it.
    repository.tileDao.updateTitle(id, title)
    incrementRefresh()
}

/** The form Java starts it in: {@code new FindByKeyAltCoroutine(viewModel, id, name, null)}. */
class FindByKeyAltCoroutine(
    private val viewModel: TileViewModel,
    private val id: Long,
    private val title: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.findByKeyAltCoroutine(id, title)
}
