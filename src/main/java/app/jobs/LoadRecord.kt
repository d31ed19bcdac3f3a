/*
 * Adds a tile through the repository, hands the TileSaveResult to the optional callback, and bumps
 * refresh only after the callback returns.
 */
package app.jobs

import androidx.lifecycle.viewModelScope
import app.tiles.sync.TileSaveResult
import kotlinx.coroutines.launch

fun TileViewModel.LoadRecord(key: String, value: String, tileId: Long?, cb: ((TileSaveResult) -> Unit)? = null) {
    viewModelScope.launch {
        val result = repository.addTile(key, value, tileId)
        cb?.invoke(result)
        incrementRefresh()
    }
}
