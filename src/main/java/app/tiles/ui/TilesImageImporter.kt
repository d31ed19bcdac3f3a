/*
 * Imports a picked image as the custom wallpaper for TilesFragment. start launches invoke in the
 * view lifecycle scope, which compresses the image to a file on the IO dispatcher and then updates
 * the fragment. On failure it shows a toast and restores the pending wallpaper id. On success it
 * selects "custom" as the last theme option. Both paths refresh the theme options and pass
 * applyWallpaper's result to setSheetExpanded.
 */
package app.tiles.ui

import android.net.Uri
import android.widget.Toast
import app.document.WallpaperPrefs
import com.tordarix.tiles.R
import com.tordarix.tiles.tiles.ui.TilesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Orchestrates the wallpaper import process
 */
internal class TilesImageImporter(private val fragment: TilesFragment, private val uri: Uri) {
    /** Launches this job in the owner's lifecycle scope (Java cannot launch a suspend function). */
    fun start(): Job = fragment.viewLifecycleOwner.lifecycleScope.launch { invoke() }

    suspend operator fun invoke() {
        val success = withContext(Dispatchers.IO) {
            CompressUriToFileTask(fragment, uri).compressToFile()
        }
        // If the view was destroyed during the IO work, binding is null and the fragment's state
        // is left unchanged.
        fragment.binding ?: return
        if (!success) {
            Toast.makeText(
                fragment.requireContext(),
                R.string.error_image_storage_failed,
                Toast.LENGTH_SHORT
            ).show()
            fragment.currentWallpaperId = fragment.pendingWallpaperId
            val index = WallpaperPrefs.themeIds.indexOf(fragment.currentWallpaperId)
            // An id missing from themeIds makes indexOf return -1, so the selection falls back to
            // index 0.
            fragment.selectedThemeIndex = if (index >= 0) index else 0
            fragment.refreshThemeOptions()
            fragment.setSheetExpanded(
                fragment.applyWallpaper(fragment.currentWallpaperId)
            )
            return
        }
        fragment.currentWallpaperId = "custom"
        // The custom wallpaper is taken as the last theme entry; with five theme ids the index
        // becomes 4.
        fragment.selectedThemeIndex = WallpaperPrefs.themeIds.size - 1
        fragment.refreshThemeOptions()
        fragment.setSheetExpanded(
            fragment.applyWallpaper("custom")
        )
    }
}
