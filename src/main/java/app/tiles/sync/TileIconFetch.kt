package app.tiles.sync

import app.favicon.ImageSaver
import app.favicon.fetchFavicon
import com.tordarix.tiles.tiles.data.TileEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetch a single icon and update the tile row.
 * Failures are swallowed — never rethrown.
 */
internal
suspend fun tileIconFetch(entity: TileEntity, repository: TileRepository) {
    val tileUrl = entity.url

    // A failed or null fetch returns before any update, so the row keeps its old icon.
    val localPath =
        runCatching {
            withContext(Dispatchers.IO) {
                fetchFavicon(tileUrl, repository.application)
            }
        }.getOrNull() ?: return

    // A failure to store the path is ignored.
    runCatching { repository.updateTileIcon(tileUrl, localPath) }
    ImageSaver.sizeOf(localPath)
}
