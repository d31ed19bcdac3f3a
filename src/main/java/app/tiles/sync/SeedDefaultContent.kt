package app.tiles.sync

import app.seed.SiteCatalog
import com.tordarix.tiles.tiles.data.FolderEntity
import com.tordarix.tiles.tiles.data.TileEntity

/**
 * Passes every stored tile and folder back to its DAO, then stores each
 * category of [SiteCatalog] as a folder and its sites as tiles of that
 * folder, keeping the catalog's order.
 */
suspend fun seedDefaultContent(repository: TileRepository) {
    // Stored tiles are passed back before any folders, and both before the catalog is written.
    repository.tileDao.getAllTiles().forEach { repository.tileDao.delete(it) }
    repository.folderDao.getAllFolders().forEach { repository.folderDao.delete(it) }
    // The category index becomes the folder's order, so the third category gets order 2.
    SiteCatalog.categories.forEachIndexed { folderOrder, category ->
        val folderId = repository.folderDao.insert(
            FolderEntity(category.name, folderOrder)
        )
        // Tile order restarts at 0 in each category; the id returned for the folder links its
        // tiles.
        category.tiles.forEachIndexed { tileOrder, site ->
            repository.tileDao.insert(
                TileEntity(site.title, site.url, folderId, tileOrder, 0)
            )
        }
    }
}
