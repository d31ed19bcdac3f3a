/*
 * Writes each tile's index in the list as its position, then bumps refresh.
 */
package app.jobs

import androidx.lifecycle.viewModelScope
import com.tordarix.tiles.tiles.data.TileEntity
import com.tordarix.tiles.tiles.data.updatePositions
import kotlinx.coroutines.launch

fun TileViewModel.SaveTileIds(ordered: List<TileEntity>) {
    viewModelScope.launch {
        // For [A, B, C] this gives (A.entityId, 0), (B.entityId, 1), (C.entityId, 2); an empty
        // list gives no updates.
        val updates = ordered.mapIndexed { index, tile ->
            Pair(tile.entityId, index)
        }
        repository.tileDao.updatePositions(updates)
        incrementRefresh()
    }
}
