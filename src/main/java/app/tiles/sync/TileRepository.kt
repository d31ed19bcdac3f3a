/*
 * Stores browser tiles and folders in a Room database and keeps their favicons and positions up to
 * date. Writes that must stay consistent, such as duplicate checks, icon replacement and folder
 * creation, run inside database transactions. Icon downloads run on the IO dispatcher outside
 * those transactions. Addresses are compared after UrlUtils normalization or by root domain, so
 * variants of one site count as the same. A single shared instance is handed out by the
 * companion's Pool.
 */
package app.tiles.sync

import android.app.Application
import androidx.room.withTransaction
import app.document.UrlUtils
import app.favicon.ImageSaver
import app.layout.FolderLayout
import com.tordarix.tiles.tiles.data.AppDatabase
import com.tordarix.tiles.tiles.data.FolderDao
import com.tordarix.tiles.tiles.data.FolderEntity
import com.tordarix.tiles.tiles.data.TileDao
import com.tordarix.tiles.tiles.data.TileEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * All reads and writes go through the given DAOs or a transaction on the given database.
 */
class TileRepository(
    val application: Application,
    val database: AppDatabase,
    val tileDao: TileDao,
    val folderDao: FolderDao
) {

    suspend fun addTile(
        title: String,
        url: String,
        folderId: Long?
    ): TileSaveResult {
        // An address that cannot be normalized is refused before the database is touched.
        val normalizedUrl = UrlUtils.normalizeUrl(url) ?: return TileSaveResult.INVALID

        // Holds the new row id set by the transaction block; it stays -1 when nothing is inserted.
        val inserted = Ref.LongRef().apply { element = -1L }

        val saveResult = database.withTransaction {
            // The check and the insert share one transaction, so two adds of the same address
            // cannot both pass. Stored URLs are raw, so both sides are normalized before
            // comparing. The tile goes into the folder when one is given, else to a free slot.
            insertUniqueTile(this, folderId, inserted, title, url, normalizedUrl)
        }
        val insertedId = inserted.element

        // The icon is fetched only for a real new row, and only after the transaction has ended,
        // so a network wait never holds the transaction open.
        if (saveResult == TileSaveResult.ADDED && insertedId > 0) {
            updateTileTitle(insertedId, url)
        }

        return saveResult
    }

    suspend fun hasTile(url: String): Boolean {
        val target = UrlUtils.normalizeUrl(url) ?: return false
        // Reads every stored URL and normalizes each one, so the cost grows with the number of
        // tiles.
        return tileDao.getAllUrls().any { UrlUtils.normalizeUrl(it) == target }
    }

    /**
     * Any failure is returned as a failed Result instead of being thrown.
     */
    suspend fun loadTiles(): Result<List<TileEntity>> = withContext(Dispatchers.IO) {
        runCatching { tileDao.getTopLevelTiles() }
    }

    suspend fun updateTileIcon(url: String, iconPath: String) {
        val normalizedUrl = UrlUtils.normalizeUrl(url) ?: return
        // Tiles on the same root domain also take the icon even when their full address differs.
        val rootDomain = UrlUtils.getRootDomain(url)
        val score = ImageSaver.quality(iconPath)
        database.withTransaction {
            // Reading and writing in one transaction keeps other writers from changing icons
            // between the quality check and the update.
            tileDao.getAllTiles()
                .filter { tile ->
                    normalizeUrl(tile.url) == normalizedUrl ||
                        (rootDomain != null && UrlUtils.getRootDomain(tile.url) == rootDomain)
                }
                .filter { tile -> tile.iconPath.let { it == null || ImageSaver.quality(it) < score } }
                .forEach { tile -> tileDao.updateIconPath(tile.entityId, iconPath) }
        }
    }

    suspend fun updateTileTitle(tileId: Long, title: String) {
        val iconPath = runCatching {
            // A cached icon is preferred; only http or https addresses fall through to a download.
            ImageSaver.saveCachedIcon(application, title) ?: run {
                val trimmed = title.trim()
                if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
                    withContext(Dispatchers.IO) {
                        ImageSaver.downloadIcon(trimmed, application)
                    }
                } else {
                    null
                }
            }
        }.getOrNull() ?: return

        // A failed update is ignored, so the tile keeps its previous icon.
        runCatching {
            tileDao.updateIconPath(tileId, iconPath)
        }
    }

    suspend fun groupSimilarTiles(url: String) {
        val candidate = url.trim()
        // The scheme check ignores case, so an uppercase scheme passes too.
        if (!candidate.startsWith("http://", ignoreCase = true) &&
            !candidate.startsWith("https://", ignoreCase = true)
        ) return

        val normalizedUrl = UrlUtils.normalizeUrl(candidate) ?: return
        val requestedRoot = UrlUtils.getRootDomain(candidate)
        val allTiles = tileDao.getAllTiles()
        val matchedTiles = allTiles.filter { tile ->
            normalizeUrl(tile.url) == normalizedUrl ||
                (requestedRoot != null && UrlUtils.getRootDomain(tile.url) == requestedRoot)
        }
        val weakTiles = matchedTiles.filter { tile ->
            tile.iconPath.isNullOrBlank() || ImageSaver.quality(tile.iconPath) < 48
        }
        if (weakTiles.isEmpty()) return
        val fileKey = ImageSaver.fileName(candidate) ?: return
        // Each file name is handled at most once while savedNames keeps it, so repeated calls for
        // one site stop here.
        if (fileKey in ImageSaver.savedNames) return
        ImageSaver.fileName(candidate)?.let { ImageSaver.savedNames.add(it) }

        // The best score already stored among all matching tiles, or 0 when none has an icon.
        val currentBest = matchedTiles
            .mapNotNull { it.iconPath }
            .maxOfOrNull { ImageSaver.quality(it) } ?: 0
        // The requested URL first, then up to two other addresses of the weak tiles
        val candidateUrls = buildList {
            add(candidate)
            weakTiles.asSequence()
                .map { it.url }
                .filter { normalizeUrl(it) != normalizeUrl(candidate) }
                .distinct()
                .take(2)
                .forEach { add(it) }
        }

        var bestIconPath: String? = null
        var bestIconUrl: String? = null
        var bestScore = 0
        // A cached icon is taken only at a score of 48 or more, otherwise the address is
        // downloaded; failures skip to the next address.
        for (iconUrl in candidateUrls) {
            val iconPath = runCatching {
                ImageSaver.saveCachedIcon(application, iconUrl)?.takeIf {
                    ImageSaver.quality(it) >= 48
                } ?: withContext(Dispatchers.IO) {
                    ImageSaver.downloadIcon(iconUrl, application)
                }
            }.getOrNull() ?: continue
            val score = ImageSaver.quality(iconPath)
            if (score > bestScore) {
                bestScore = score
                bestIconPath = iconPath
                bestIconUrl = iconUrl
            }
            // The search stops at the first icon scoring 48 or more; for scores 40 then 60 the
            // loop ends after the second address.
            if (bestScore >= 48) break
        }

        val finalIconPath = bestIconPath ?: return
        val finalIconUrl = bestIconUrl ?: return
        // The icon is written only when it beats the current best; with a stored best of 32 and a
        // found score of 60 it is applied.
        if (bestScore <= currentBest) return
        runCatching { updateTileIcon(finalIconUrl, finalIconPath) }
    }

    /**
     * The folder name comes from defaultName when it is not blank, otherwise from the titles of
     * the given tiles.
     */
    suspend fun suggestFolderName(ids: List<Long>, folderId: Int, defaultName: String?) {
        val folderName = if (!defaultName.isNullOrBlank()) {
            defaultName
        } else {
            // Tiles that cannot be loaded are skipped instead of failing the call.
            val deletedTiles = ids.mapNotNull { tileId ->
                runCatching { tileDao.getTileById(tileId) }.getOrNull()
            }
            deletedTiles.map { it.title }
                .filter { it.isNotBlank() }
                .distinct()
                .let { namedTiles ->
                    when {
                        namedTiles.isEmpty() -> "新建文件夹"
                        // With titles A, B and C, the name is A and B joined by the separator plus
                        // a suffix counting 3 items.
                        namedTiles.size <= 2 -> namedTiles.joinToString("、")
                        else -> namedTiles.take(2).joinToString("、") + " 等 ${namedTiles.size} 项"
                    }
                }
        }

        // Repositioning, inserting the folder and moving the tiles in one transaction means none
        // of these changes remains alone if a later step throws.
        database.withTransaction {
            collectFolderItems(folderId)
            val newFolderId = folderDao.insert(FolderEntity(folderName, folderId))
            // Tiles are placed in the new folder in the order of ids, starting at index 0.
            tileDao.reorderInFolder(newFolderId, ids.mapIndexed { index, id -> id to index })
        }
    }

    fun normalizeUrl(url: String): String? = UrlUtils.normalizeUrl(url)

    // Lowest position not taken by any tile or folder
    suspend fun nextFreeId(): Int {
        val used = hashSetOf<Int>()

        // Only top-level tiles are counted, as tiles inside folders do not take a grid position.
        tileDao.getTopLevelTiles().forEach { used.add(it.sortOrder) }

        folderDao.getAllFolders().forEach { folder ->
            folder.sortOrder.let { used.add(it) }
        }

        var id = 0
        // With positions 0, 1 and 3 taken, the result is 2.
        while (id in used) id++
        return id
    }

    // First position after freeId not taken by any tile or folder
    suspend fun nextFreeFolderId(freeId: Int): Int {
        val used = hashSetOf<Int>()
        tileDao.getTopLevelTiles().forEach { tile -> used.add(tile.sortOrder) }
        folderDao.getAllFolders().forEach { folder -> used.add(folder.sortOrder) }
        // The search starts above freeId without checking freeId itself; with 0, 1 and 3 taken and
        // freeId 2, the result is 4.
        var id = freeId + 1
        while (id in used) id++
        return id
    }

    // Recomputes tile and folder positions around the given slot
    suspend fun collectFolderItems(off: Int) {
        val tileItems = tileDao.getTopLevelTiles().map { Pair(it.entityId, it.sortOrder) }
        // Tiles and folders are laid out separately with the same offset.
        val updatedTiles = FolderLayout.layoutItems(tileItems, off)
        tileDao.updateSortOrders(updatedTiles)

        val folderItems = folderDao.getAllFolders().map {
            Pair(it.entityId, it.sortOrder)
        }
        val updatedFolders = FolderLayout.layoutItems(folderItems, off)
        folderDao.updateSortOrders(updatedFolders)
    }

    companion object {
        /**
         * Volatile so the unlocked read in Pool.getInstance sees an instance published by another
         * thread.
         */
        @Volatile
        private var instance: TileRepository? = null
        /** Set once the first-run icon refresh has started in this process. */
        @JvmStatic
        @Volatile
        var initialized = false
        @JvmField
        val POOL = Pool

        @JvmStatic
        fun getRepository(app: Application): TileRepository = POOL.getInstance(app)
    }

    /** Hands out the one repository over the app's database. */
    object Pool {
        fun getInstance(app: Application): TileRepository {
            // The lock is skipped once an instance exists; inside the lock the field is checked
            // again so two threads cannot both create one.
            instance?.let { return it }
            synchronized(this) {
                return instance ?: AppDatabase.getInstance(app).let { db ->
                    TileRepository(app, db, db.getTileDao(), db.getFolderDao())
                }.also { instance = it }
            }
        }

        /** Forgets the repository, so the next getInstance opens the current database. */
        fun reset() {
            // The next getInstance builds a new repository from whatever AppDatabase.getInstance
            // returns then.
            instance = null
        }
    }
}
