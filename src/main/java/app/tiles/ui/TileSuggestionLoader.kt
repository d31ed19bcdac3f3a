package app.tiles.ui

import android.app.Application
import android.view.View
import app.tiles.sync.TileRepository
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads the initial list of folders and initializes the interactive UI components.
 */
internal class TileSuggestionLoader(private val owner: AddBookmarkDialog) {
    /** Launches this job in the owner's lifecycle scope (Java cannot launch a suspend function). */
    fun start(): Job = owner.lifecycleScope.launch { invoke() }

    suspend operator fun invoke() {
        // Fallible data fetch
        val folders = try {
            // Build a snapshot of all folders for the dropdown
            val app = owner.requireContext().applicationContext as Application
            TileRepository
                .getRepository(app)
                .folderDao
                .getAllFolders()
        } catch (_: Throwable) {
            // On failure, provide an empty list
            emptyList()
        }

        // The dialog view may be destroyed during the load, and then the folders are not stored
        // either.
        val b = owner.binding ?: return
        owner.folders = folders
        if (folders.isEmpty()) {
            b.folderLayout.visibility = View.GONE
            return
        }
        b.folderLayout.visibility = View.VISIBLE
        // The field click uses id 1 and the end icon uses id 2, so one listener class tells them
        // apart.
        b.folderInput.setOnClickListener(
            EditDialogClickListener(
                owner,
                1
            )
        )
        b.folderInput.onFocusChangeListener = FocusChangeListener(
            0, owner
        )
        b.folderInput.addTextChangedListener(
            FolderFilterWatcher(
                owner,
                1
            )
        )
        b.folderLayout.setEndIconOnClickListener(
            EditDialogClickListener(
                owner,
                2
            )
        )
        // These run after the folders and listeners are set, so the icon and field reflect the
        // loaded list.
        owner.updateEndIconVisibility()
        owner.updateFolderField()
    }
}
