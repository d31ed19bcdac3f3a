package app.tiles.sync

class FolderCleanup(
	private val repository: TileRepository,
	private val folderId: Long,
) {
	/**
	 * Returns null when no folder comes back; the folder's tiles are deleted by then.
	 */
	suspend fun run(): Unit? {
		repository.tileDao.deleteInFolder(folderId)
		val folder = repository.folderDao.getFolder(folderId) ?: return null
		repository.folderDao.delete(folder)
		return Unit
	}
}
