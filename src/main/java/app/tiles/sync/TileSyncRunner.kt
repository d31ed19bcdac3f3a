/*
 * Imports folder specs into the tile database inside one Room transaction and returns counts of
 * imported, duplicate and unusable URLs. Existing folders are reused when their names match, and
 * URLs already stored or seen earlier in the run are skipped. Top-level tiles and new folders draw
 * sort ids from one shared pool of unused values. Tiles inside a folder continue after that
 * folder's highest sort order.
 */
package app.tiles.sync

import androidx.room.withTransaction
import com.tordarix.tiles.tiles.data.FolderEntity
import com.tordarix.tiles.tiles.data.TileEntity
import kotlin.jvm.internal.Ref

internal suspend fun TileRepository.syncFolders(specs: List<FolderSpec>): SyncCounts {
    val moveCount = Ref.IntRef()
    val skipCount = Ref.IntRef()
    val importCount = Ref.IntRef()

    database.withTransaction {
        val existingFolders = folderDao.getAllFolders()
        // Keys are trimmed and lowercased names, so "  Work " and "work" map to one folder.
        val folderIndex = mutableMapOf<String, Long>()
        existingFolders.forEach { folder ->
            folderIndex[folder.name.trim().lowercase()] = folder.entityId
        }

        // Seeding with stored URLs makes duplicates against the database and within the specs
        // alike count as skips; URLs that normalize to null are left out.
        val seenUrls = mutableSetOf<String>().apply {
            tileDao.getAllUrls().forEach { url ->
                normalizeUrl(url)?.let { add(it) }
            }
        }

        // Holds only folders created in this run, so that a new folder whose URLs were all invalid
        // or duplicate can be removed at the end.
        val orphanFolderIds = HashSet<Long>()
        val usedSortIds = mutableSetOf<Int>()
        val nextSortId = Ref.IntRef()

        tileDao.getTopLevelTiles().forEach { tile ->
            usedSortIds.add(tile.sortOrder)
        }
        existingFolders.forEach { folder ->
            usedSortIds.add(folder.sortOrder)
        }

        // Returns the first sort id not yet in use and reserves it
        fun getNextId(): Int {
            // With used ids {0, 1, 3} and the counter at 0, this returns 2, and the next call
            // returns 4.
            while (usedSortIds.contains(nextSortId.element)) {
                nextSortId.element++
            }
            usedSortIds.add(nextSortId.element)
            return nextSortId.element
        }

        for (spec in specs) {
            val folderName = spec.name
            val urls = spec.tiles

            if (folderName == null) {
                // No folder: tiles go to the top level
                for (link in urls) {
                    val safeUrl = normalizeUrl(link.url)
                    when {
                        safeUrl == null -> moveCount.element++
                        seenUrls.contains(safeUrl) -> skipCount.element++
                        else -> {
                            tileDao.insert(
                                TileEntity(link.title, link.url, null, getNextId(), 0)
                            )
                            seenUrls.add(safeUrl)
                            importCount.element++
                        }
                    }
                }
            } else {
                // Named folder: reuse or create it, then append tiles after its last sort order
                if (urls.isEmpty()) continue

                val normalizedName = folderName.trim().lowercase()
                // The insert runs only on a miss, and its returned id is indexed so that later
                // specs with the same name reuse that folder.
                val parentId = folderIndex.getOrElse(normalizedName) {
                    folderDao.insert(
                        FolderEntity(folderName.trim(), getNextId())
                    ).also {
                        folderIndex[normalizedName] = it
                        orphanFolderIds.add(it)
                    }
                }

                // Folder tiles do not use the shared pool; an empty folder starts at 0, and each
                // new tile takes the next value.
                val maxSortOrder = tileDao.getMaxSortOrder(parentId) ?: -1
                val nextFolderSortId = Ref.IntRef().apply { element = maxSortOrder + 1 }

                for (link in urls) {
                    val safeUrl = normalizeUrl(link.url)
                    when {
                        safeUrl == null -> moveCount.element++
                        seenUrls.contains(safeUrl) -> skipCount.element++
                        else -> {
                            tileDao.insert(
                                TileEntity(link.title, link.url, parentId, nextFolderSortId.element++, 0)
                            )
                            seenUrls.add(safeUrl)
                            importCount.element++
                        }
                    }
                }
            }
        }

        for (id in orphanFolderIds) {
            if (tileDao.countInFolder(id) == 0) {
                folderDao.getFolder(id)?.let { deletedFolder ->
                    folderDao.delete(deletedFolder)
                }
            }
        }
    }

    // Duplicate URLs are reported as updated, and URLs rejected by normalizeUrl are reported as
    // skipped.
    return SyncCounts(
        imported = importCount.element,
        updated = skipCount.element,
        skipped = moveCount.element
    )
}
