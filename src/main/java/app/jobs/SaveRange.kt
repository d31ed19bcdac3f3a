/*
 * Calls suggestFolderName with both ids in a list and null as the last argument, then bumps
 * refresh.
 */
package app.jobs

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun TileViewModel.SaveRange(
    startId: Long,
    endId: Long,
    folderId: Int
) {
    viewModelScope.launch {
        repository.suggestFolderName(listOf(startId, endId), folderId, null)
        incrementRefresh()
    }
}
