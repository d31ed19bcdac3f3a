/*
 * Launches repository.updateTileIcon from the old key to the new one, without bumping refresh.
 */
package app.jobs

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun TileViewModel.UpdatePair(oldKey: String, key: String) {
    viewModelScope.launch {
        repository.updateTileIcon(oldKey, key)
    }
}
