package app.download

import com.tordarix.tiles.download.DownloadEntity
import com.tordarix.tiles.download.DownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun retryDownloadJob(fragment: DownloadsFragment, entity: DownloadEntity) {
    val currentRepo = fragment.repo
    // The fragment's repo is read first; the retry then runs on IO.
    withContext(Dispatchers.IO) {
        retryDownload(entity = entity, repo = currentRepo)
    }
}
