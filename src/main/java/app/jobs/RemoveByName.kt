/*
 * Launches repository.groupSimilarTiles for the given folder name, with no refresh bump
 * afterwards.
 */
package app.jobs

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun TileViewModel.RemoveByName(folderName: String) {
    viewModelScope.launch {
        repository.groupSimilarTiles(folderName)
    }
}
