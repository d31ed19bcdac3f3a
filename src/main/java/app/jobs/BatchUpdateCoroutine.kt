package app.jobs

import app.tiles.sync.deleteStaleEntities
import kotlinx.coroutines.withContext

/** Collects the positions of tile and folder items, hands them to the repository on its dispatcher, then refreshes. */
suspend fun TileViewModel.batchUpdateCoroutine(items: List<MemberListItem>) {
    val signature = items.mapIndexed { index, item ->
        when (item) {
            is SingleTileItem -> "$index:t${item.tile.entityId}"
            is MemberItem -> "$index:f${item.tile.entityId}"
            is PlaceholderItem -> "$index:E${item.text}"
        }
    }.joinToString(" ")
    // Positions are indexes into the full list, placeholders included, so they leave gaps: [tile
    // 5, placeholder, folder 9] gives tileIds [(5,0)] and folderIds [(9,2)].
    val folderIds = ArrayList<Pair<Long, Int>>(items.size)
    val tileIds = ArrayList<Pair<Long, Int>>(items.size)
    items.forEachIndexed { index, item ->
        when (item) {
            is SingleTileItem -> tileIds.add(Pair(item.tile.entityId, index))
            is MemberItem -> folderIds.add(Pair(item.tile.entityId, index))
            is PlaceholderItem -> Unit
        }
    }
    // The repository work runs on repository.database; the refresh follows only after it returns.
    withContext(repository.database) {
        deleteStaleEntities(tileIds, repository, folderIds)
    }
    incrementRefresh()
}
