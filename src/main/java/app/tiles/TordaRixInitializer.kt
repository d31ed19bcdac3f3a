package app.tiles

import app.tiles.sync.TileRepository
import com.tordarix.tiles.TordaRixApp

/**
 * Gets the [TileRepository] for [app] and loads its tiles.
 */
internal suspend fun initializeTordaRix(app: TordaRixApp) {
    // The pool repository instance is obtained for this app before loading.
    val poolTileRepo = TileRepository.POOL.getInstance(app)

    poolTileRepo.loadTiles()
}
