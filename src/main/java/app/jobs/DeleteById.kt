/*
 * Runs ReorderFolderTask for one tile inside a Room transaction; the selection is cleared and
 * refresh bumped only after it commits.
 */
package app.jobs

import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import app.tiles.sync.ReorderFolderTask
import kotlinx.coroutines.launch

fun TileViewModel.DeleteById(tileId: Long) {
    viewModelScope.launch {
        repository.database.withTransaction {
            ReorderFolderTask(repository, tileId).run()
        }
        selection.value = null
        incrementRefresh()
    }
}
