/*
 * Creates a folder named docName and places the assigned tiles in it by list position. It then
 * passes the old sortOrder of each assigned top-level tile to collectFolderItems, smallest first,
 * when that value differs from docType.
 */
package app.tiles.sync

import com.tordarix.tiles.tiles.data.FolderEntity

internal suspend fun folderSyncTiles(
    repository: TileRepository,
    assigned: List<Long>,
    docType: Int,
    docName: String,
) {
    val (
        loadedKeys,
        loadedVals) =
        repository.tileDao.getTopLevelTiles()
        .map { it.entityId to it.sortOrder }
        .unzip()
    val assignedSet = assigned.toSet()
    val affected = (loadedKeys zip loadedVals)
        .filter { (tid, oldType) -> tid in assignedSet && oldType != docType }
        .map { (_, oldType) -> oldType }

    val f =
        repository.folderDao
            .insert(
                FolderEntity(
                    docName,
                    docType.coerceAtLeast(0),
                ),
            )

    // Each id is paired with its index in assigned, so assigned [7, 3] gives 7→0 and 3→1.
    repository.tileDao.reorderInFolder(
        f,
        assigned.mapIndexed { idx, id -> id to idx },
    )

    // Duplicates are kept, so two tiles with the same old value trigger two calls.
    affected.sorted().forEach {
        repository.collectFolderItems(it)
    }
}
