/*
 * Runs FolderCleanup for one folder inside a Room transaction; the selection is cleared and
 * refresh bumped only after it commits.
 */
package app.jobs

import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import app.tiles.sync.FolderCleanup
import kotlinx.coroutines.launch

fun TileViewModel.DeleteAll(folderId: Long) {
    viewModelScope.launch {
        repository.database.withTransaction {
            FolderCleanup(repository, folderId).run()
        }
        selection.value = null
        incrementRefresh()
    }
}
