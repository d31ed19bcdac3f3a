package app.tiles.ui

import androidx.lifecycle.viewModelScope
import app.jobs.TileViewModel
import app.jobs.findByKeyAltCoroutine
import app.jobs.findByKeyCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Renames a folder in the view model's scope (the rename is a suspend function Java cannot launch). */
fun TileViewModel.renameFolder(folderId: Long, name: String): Job =
    viewModelScope.launch { findByKeyCoroutine(folderId, name) }

/** Renames a tile in the view model's scope. */
fun TileViewModel.renameTile(tileId: Long, name: String): Job =
    viewModelScope.launch { findByKeyAltCoroutine(tileId, name) }
