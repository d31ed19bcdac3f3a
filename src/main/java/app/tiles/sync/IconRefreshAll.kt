package app.tiles.sync

import app.document.UrlUtils
import app.favicon.ImageSaver
import com.tordarix.tiles.tiles.data.TileEntity

/**
 * Fetches icons for HTTP tiles whose icon is missing or too small, for at
 * most [batchSize] tiles with distinct root domains, four at a time.
 * Runs only once; later calls return immediately.
 */
suspend fun iconRefreshAll(
    repo: TileRepository,
    batchSize: Int,
) {
    if (TileRepository.initialized) {
        return
    }

    // The flag is set before loading, so even a run that throws later is not repeated.
    TileRepository.initialized = true
    val tiles =
        repo.tileDao
            .getAllTiles()

    fun missingIcon(t: TileEntity) =
        t.iconPath.isNullOrBlank()

    val pending =
        tiles
            // Only HTTP(S) tiles whose icon is missing or smaller than 48
            // need a new favicon.
            .filter {
                // The blank check runs first, so the non-null assertion is reached only for a
                // non-blank path.
                it.url.startsWith("http", ignoreCase = true) &&
                    (
                        missingIcon(it)
                            || ImageSaver.sizeOf(it.iconPath!!)
                            <
                            48
                        )
            }

    if (pending.isEmpty()) {
        return
    }

    // One tile per root domain; the first tile found wins.
    val uniquePending =
        pending
            .distinctBy { tile -> tile.url.let(UrlUtils::getRootDomain) ?: tile.url }
            .take(batchSize)

    uniquePending.size
    uniquePending.map { it.url }.toString()

    // A tile with no root domain is keyed by its full URL. Chunks run one after another, so at
    // most four fetches run at once; ten tiles run as 4, 4, 2.
    uniquePending
        .chunked(4)
        .forEach { chunk -> tileIconFetchAll(repo, chunk) }
}
