package app.jobs

import androidx.lifecycle.viewModelScope
import com.tordarix.tiles.tiles.data.saveTile
import kotlinx.coroutines.launch

fun TileViewModel.SaveTile(tile: com.tordarix.tiles.tiles.data.TileEntity) {
    viewModelScope.launch {
        // Refresh is bumped only after the save returns.
        repository.tileDao.saveTile(tile)
        incrementRefresh()
    }
}
