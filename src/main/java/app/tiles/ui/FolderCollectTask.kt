/*
 * Suspends while passing every selectedTileB value to FolderCallback with code 1.
 */
package app.tiles.ui

import com.tordarix.tiles.tiles.ui.FolderFragment

class FolderCollectTask(private val fragment: FolderFragment) {
    suspend fun run() {
        fragment.getViewModel().selectedTileB.collect(FolderCallback(fragment, 1))
    }
}
