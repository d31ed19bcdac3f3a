package app.jobs

import app.tiles.sync.ensureFolderEntity
import kotlinx.coroutines.withContext

/** Runs the repository's work for [id] on its dispatcher, then refreshes. */
suspend fun TileViewModel.deleteByIdCoroutine(id: Long) {
    // This runs on repository.database, and the refresh waits for it to finish.
    withContext(repository.database) {
        ensureFolderEntity(repository, id)
    }
    incrementRefresh()
}
