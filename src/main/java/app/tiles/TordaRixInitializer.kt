package app.tiles

import app.tiles.sync.TileRepository
import com.tordarix.tiles.TordaRixApp
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Gets the [TileRepository] for [app] and loads its tiles.
 */
internal suspend fun initializeTordaRix(app: TordaRixApp) {
    // The pool repository instance is obtained for this app before loading.
    val poolTileRepo = TileRepository.POOL.getInstance(app)

    poolTileRepo.loadTiles()
}

/** The form the app starts it in: {@code new TordaRixInitializer(app, null)}. */
class TordaRixInitializer(
    private val app: TordaRixApp,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = initializeTordaRix(app)
}
