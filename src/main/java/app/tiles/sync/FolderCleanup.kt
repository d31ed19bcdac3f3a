package app.tiles.sync

class FolderCleanup(
	private val repository: TileRepository,
	private val folderId: Long,
) {
	/**
	 * Returns null when no folder comes back; markVisited has already run by then.
	 */
	suspend fun run(): Unit? {
		repository.tileDao.markVisited(folderId)
		val folder = repository.folderDao.deleteById(folderId) ?: return null
		repository.folderDao.insert(folder)
		return Unit
	}
}
