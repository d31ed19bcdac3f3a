package app.tiles.sync

import com.tordarix.tiles.tiles.data.TileEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Fetches the icons of all [tiles] in parallel. Each fetch swallows its
 * own failures, so one failure never cancels the others.
 */
suspend fun tileIconFetchAll(repo: TileRepository, tiles: List<TileEntity>) =
    coroutineScope {
        // coroutineScope returns only after every fetch in the list has finished.
        tiles
            .map { async { tileIconFetch(it, repo) } }
            .awaitAll()
    }
