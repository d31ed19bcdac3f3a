package app.download

import com.tordarix.tiles.download.DownloadEntity
import com.tordarix.tiles.download.DownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteEntityJob(fragment: DownloadsFragment, entity: DownloadEntity) {
    val currentRepo = fragment.repo
    // The fragment's repo is read first; the removal then runs on IO.
    withContext(Dispatchers.IO) {
        deleteDownloadEntity(entity = entity, repo = currentRepo)
    }
}
