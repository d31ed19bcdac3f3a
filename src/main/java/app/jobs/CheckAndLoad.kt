/*
 * Exports bookmarks on the IO dispatcher, then hands the resulting path to ExportBookmarksAction
 * with a new DownloadRepository, and reports the outcome through the optional callback.
 */
package app.jobs

import androidx.lifecycle.viewModelScope
import app.download.ExportBookmarksAction
import app.tasks.DownloadRepository
import app.tiles.sync.BookmarkExporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun TileViewModel.CheckAndLoad(cb: ((Boolean) -> Unit)? = null) {
    viewModelScope.launch {
        // A failed export counts as no path
        val path = runCatching {
            withContext(Dispatchers.IO) { BookmarkExporter(repository).run() }
        }.getOrNull()
        // A thrown exception and a null result from the exporter both end up here, so the second
        // step is skipped and false is reported.
        if (path == null) {
            cb?.invoke(false)
            return@launch
        }
        val downloadRepository = DownloadRepository(repository.application, 27)
        val success = withContext(Dispatchers.IO) { ExportBookmarksAction(path, downloadRepository).run() }
        cb?.invoke(success)
    }
}
