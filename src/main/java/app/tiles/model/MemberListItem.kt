package app.tiles.model

import com.tordarix.tiles.tiles.data.FolderEntity
import com.tordarix.tiles.tiles.data.TileEntity

/** One cell of the home grid: a tile, a folder with its cover tiles, or an empty slot. */
sealed class MemberListItem {
    /** Grid position the item stands at (sort order; index for an empty slot). */
    abstract fun getPosition(): Int

    /** Whether [other] stands for the same tile, folder or empty slot. */
    abstract fun isSameItem(other: MemberListItem): Boolean
}

class SingleTileItem(@JvmField val tile: TileEntity) : MemberListItem() {
    override fun getPosition(): Int = tile.sortOrder

    override fun isSameItem(other: MemberListItem): Boolean =
        other is SingleTileItem && other.tile.entityId == tile.entityId
}

class MemberItem(@JvmField val folder: FolderEntity, @JvmField val covers: List<TileEntity>) : MemberListItem() {
    /** What the folder cell shows besides its name: its tiles, in order. */
    @JvmField
    val label: String = covers.joinToString(",") { it.entityId.toString() + ":" + it.title + ":" + it.iconPath }

    override fun getPosition(): Int = folder.sortOrder

    override fun isSameItem(other: MemberListItem): Boolean =
        other is MemberItem && other.folder.entityId == folder.entityId
}

class PlaceholderItem(@JvmField val index: Int) : MemberListItem() {
    @JvmField
    val key: Int = index

    override fun getPosition(): Int = index

    override fun isSameItem(other: MemberListItem): Boolean = other is PlaceholderItem && other.key == key
}
