package app.jobs

import com.tordarix.tiles.tiles.data.TileEntity

/** Stores [entity] with a fresh update time. */
suspend fun TileViewModel.insertTileCoroutine(entity: TileEntity) {
    // Only updatedAtMillis differs on the copy; the passed entity keeps its old time.
    repository.tileDao.update(
        entity.copy(updatedAtMillis = System.currentTimeMillis())
    )
}
