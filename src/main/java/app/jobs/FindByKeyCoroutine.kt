package app.jobs

/** Passes [id] and [title] to the folder DAO, then refreshes. */
suspend fun TileViewModel.findByKeyCoroutine(id: Long, title: String) {
    // The refresh happens only after the DAO update returns; an exception skips it.
    repository.folderDao.updateTitle(id, title)
    incrementRefresh()
}
