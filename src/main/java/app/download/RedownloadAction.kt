package app.download

import android.widget.Toast
import com.tordarix.tiles.R
import com.tordarix.tiles.download.DownloadEntity
import com.tordarix.tiles.download.DownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RedownloadAction(
    private val fragment: DownloadsFragment,
    private val entity: DownloadEntity
) {
    suspend fun run() {
        val repo = fragment.repo
        // The old entry is deleted before the new one is enqueued.
        withContext(Dispatchers.IO) {
            DeleteDownloadEntity(entity, repo).run()
        }
        val repository = fragment.repo
        withContext(Dispatchers.IO) {
            EnqueueDownloadAction(
                url = entity.url,
                repository = repository,
                contentDisposition = null,
                mimeType = entity.mime,
                referer = entity.pageUrl
            ).run()
        }
        // This runs back on the caller's dispatcher; requireContext throws if the fragment has
        // detached meanwhile.
        Toast.makeText(fragment.requireContext(), R.string.msg_download_started, Toast.LENGTH_SHORT).show()
    }
}
