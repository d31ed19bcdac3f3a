package app.tiles.sync

/**
 * Returns the number reported by the tile DAO, with any failure caught in
 * the [Result].
 */
suspend fun countTiles(repository: TileRepository): Result<Int> = runCatching {
    // Any exception thrown here becomes a failed Result instead of propagating.
    repository.tileDao.getTileCount()
}
