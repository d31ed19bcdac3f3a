/*
 * Launches iconRefreshAll against the repository on the IO dispatcher; nothing is reported back
 * and no refresh is bumped.
 */
package app.jobs

import androidx.lifecycle.viewModelScope
import app.tiles.sync.iconRefreshAll
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun TileViewModel.ClearAll() {
    viewModelScope.launch {
        withContext(Dispatchers.IO) { iconRefreshAll(repository, 24) }
    }
}
