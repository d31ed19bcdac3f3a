package app.jobs

import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import app.tiles.sync.TilePositionUpdater
import kotlinx.coroutines.launch

fun TileViewModel.UpdateRange(startId: Long, endId: Long) {
    viewModelScope.launch {
        repository.database.withTransaction(
            TilePositionUpdater(repository, endId, startId)
        )
        incrementRefresh()
    }
}
