package app.tiles.sync

import app.tiles.model.MemberItem
import app.tiles.model.MemberListItem
import app.tiles.model.PlaceholderItem
import app.tiles.model.SingleTileItem
import com.tordarix.tiles.tiles.data.FolderEntity
import com.tordarix.tiles.tiles.data.TileEntity

/**
 * Builds the home grid: each top-level tile and each folder (with its tiles in order) stands at the
 * index of its sortOrder; the slots between are filled with placeholders.
 */
fun spillToMaybeFolder(
    topLevelTiles: List<TileEntity>,
    folders: List<FolderEntity>,
    folderedTiles: List<TileEntity>,
): List<MemberListItem> {
    val tilesByFolder = folderedTiles.groupBy { it.folderId }
    val items = topLevelTiles.map { SingleTileItem(it) } +
        folders.map { folder -> MemberItem(folder, tilesByFolder[folder.entityId].orEmpty()) }
    val grid = ArrayList<MemberListItem>(items.size)
    for (item in items.sortedBy { it.getPosition() }) {
        while (grid.size < item.getPosition()) {
            grid.add(PlaceholderItem(grid.size))
        }
        grid.add(item)
    }
    return grid
}
