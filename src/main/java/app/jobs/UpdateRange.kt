/*
 * Runs updateTilePosition inside a Room transaction and bumps refresh only after it commits; a
 * thrown error skips the bump.
 */
package app.jobs

import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import app.tiles.sync.updateTilePosition
import kotlinx.coroutines.launch

fun TileViewModel.UpdateRange(startId: Long, endId: Long) {
    viewModelScope.launch {
        repository.database.withTransaction {
            repository.updateTilePosition(endId, startId)
        }
        incrementRefresh()
    }
}
