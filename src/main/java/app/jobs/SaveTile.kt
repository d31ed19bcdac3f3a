package app.jobs

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun TileViewModel.SaveTile(tile: com.tordarix.tiles.tiles.data.TileEntity) {
    viewModelScope.launch {
        // Refresh is bumped only after the delete returns.
        repository.tileDao.delete(tile)
        incrementRefresh()
    }
}
