package app.jobs

import app.tiles.sync.upsertTileEntity
import kotlinx.coroutines.withContext

/** Runs the repository's entity update on its dispatcher, then refreshes. */
suspend fun TileViewModel.updateEntityCoroutine(id: Long, path: String, added: String, year: Long?) {
    // year is passed before path and added, unlike this function's parameter order.
    withContext(repository.database) {
        upsertTileEntity(repository, id, year, path, added)
    }
    incrementRefresh()
}
