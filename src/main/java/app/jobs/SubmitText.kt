/*
 * Parses and syncs the text through ParseText on the IO dispatcher, bumps refresh, then passes the
 * SyncCounts to the optional callback.
 */
package app.jobs

import androidx.lifecycle.viewModelScope
import app.tiles.sync.SyncCounts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun TileViewModel.SubmitText(content: String, cb: ((SyncCounts?) -> Unit)? = null) {
    viewModelScope.launch {
        // If ParseText throws, neither the refresh nor the callback runs.
        val result = withContext(Dispatchers.IO) { ParseText(content) }
        incrementRefresh()
        cb?.invoke(result)
    }
}
