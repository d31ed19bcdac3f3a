package app.jobs

import androidx.room.withTransaction
import app.tiles.model.MemberItem
import app.tiles.model.MemberListItem
import app.tiles.model.PlaceholderItem
import app.tiles.model.SingleTileItem
import app.tiles.sync.deleteStaleEntities
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Collects the positions of tile and folder items, hands them to the repository on its dispatcher, then refreshes. */
suspend fun TileViewModel.batchUpdateCoroutine(items: List<MemberListItem>) {
    // Positions are indexes into the full list, placeholders included, so they leave gaps: [tile
    // 5, placeholder, folder 9] gives tileIds [(5,0)] and folderIds [(9,2)].
    val folderIds = ArrayList<Pair<Long, Int>>(items.size)
    val tileIds = ArrayList<Pair<Long, Int>>(items.size)
    items.forEachIndexed { index, item ->
        when (item) {
            is SingleTileItem -> tileIds.add(Pair(item.tile.entityId, index))
            is MemberItem -> folderIds.add(Pair(item.folder.entityId, index))
            is PlaceholderItem -> Unit
        }
    }
    // The repository work runs in one transaction; the refresh follows only after it returns.
    repository.database.withTransaction {
        deleteStaleEntities(repository, tileIds, folderIds)
    }
    incrementRefresh()
}

/** The form Java starts it in: {@code new BatchUpdateCoroutine(this, list, null)} launched as a suspend block. */
class BatchUpdateCoroutine(private val viewModel: TileViewModel, private val items: List<MemberListItem>, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.batchUpdateCoroutine(items)
    }
}
