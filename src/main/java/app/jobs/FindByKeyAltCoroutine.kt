package app.jobs

/** Passes [id] and [title] to the tile DAO, then refreshes. */
suspend fun TileViewModel.findByKeyAltCoroutine(id: Long, title: String) {
    // The refresh happens only after the DAO update returns; an exception skips it.
    repository.tileDao.updateTitle(id, title)
    incrementRefresh()
}
