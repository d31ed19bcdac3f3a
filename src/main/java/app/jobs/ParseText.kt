package app.jobs

import app.tiles.sync.FolderSpec
import app.tiles.sync.SyncCounts
import app.tiles.sync.syncFolders
import app.concurrent.DbUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TileViewModel.ParseText(content: String): SyncCounts {
    // Tiles found before the first folder collect in an unnamed folder
    val folders = mutableListOf(FolderSpec(name = null, tiles = mutableListOf()))
    // This aliases folders, so the removal and reinsertion below change what is synced.
    var parsed: List<FolderSpec> = folders
    val (name, key) = DbUtil.extractBody(content, 0)
    // A negative key means no body was found, so the runner gets an empty list.
    if (key < 0) {
        parsed = emptyList()
    } else {
        // This fills the unnamed folder at index 0 and appends later folders after it.
        DbUtil.parseInto(name, folders[0], folders)
        val firstFolder = folders[0]
        folders.removeAt(0)
        // The unnamed folder is kept only when it holds tiles
        if (firstFolder.tiles.isNotEmpty()) {
            folders.add(0, firstFolder)
        }
    }
    return withContext(Dispatchers.IO) { repository.syncFolders(parsed) }
}
