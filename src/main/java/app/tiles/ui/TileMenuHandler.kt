/*
 * Carries out one tile context-menu choice for TilesFragment: the handler is built with the
 * fragment, the tile and an action id, and calling it runs the matching branch once. Depending on
 * the id, it opens the browser, opens an edit or rename dialog with Bundle arguments, deletes the
 * tile, copies its url, or asks for confirmation through DialogActionListener. Dialogs are shown
 * on the fragment's child fragment manager, so they belong to this fragment.
 */
package app.tiles.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import app.document.WallpaperUtils
import app.legal.DialogActionListener
import androidx.navigation.fragment.NavHostFragment
import app.nav.BrowserDirections
import com.tordarix.tiles.R
import com.tordarix.tiles.tiles.data.TileEntity
import com.tordarix.tiles.tiles.ui.TilesFragment

/**
 * Handles actions selected from a tile's context menu.
 * Its [invoke] method executes the specific task for the chosen menu action.
 */
internal class TileMenuHandler(
    private val fragment: TilesFragment,
    private val entity: TileEntity,
    private val actionId: Int
) : () -> Unit {
    /**
     * Executes the logic for the menu action. Any action not matched
     * explicitly asks the user to confirm deletion.
     */
    override fun invoke() {
        // Ids 0 to 4 act directly; every other id, negative ones included, falls to the
        // confirm-delete branch, so id 5 deletes only after the user agrees in the dialog.
        when (actionId) {
            0 -> {
                // Record the tile, then navigate with its url and title
                fragment.viewModel.saveTile(entity)
                // The tile is saved before this lookup, so the save has already run even if
                // findNavController throws because the fragment is not inside a navigation host.
                val navigateBackSender = NavHostFragment.findNavController(fragment)
                val payload = BrowserDirections.create(entity.url, entity.title)
                navigateBackSender.navigate(payload)
            }
            1 -> {
                val initialId = entity.entityId
                val initialName = entity.title
                val initialUrl = entity.url
                
                AddBookmarkDialog().apply {
                    arguments = Bundle().apply {
                        putLong("editId", initialId)
                        putString("editTitle", initialName)
                        putString("editUrl", initialUrl)
                        // A tile with no folder sends 0L as editFolderId, so the dialog always
                        // receives a Long under that key rather than a missing value.
                        putLong("editFolderId", entity.folderId ?: 0L)
                        putInt("titleRes", R.string.edit_tile)
                    }
                }.show(fragment.childFragmentManager, "AddTileDialog")
            }
            2 -> {
                val initialId = entity.entityId
                val initialName = entity.title

                // Rename passes only the id and the current title; the url and folder are not sent
                // to this dialog.
                LabeledNameDialog().apply {
                    arguments = Bundle().apply {
                        putLong("tileId", initialId)
                        putString("name", initialName)
                    }
                }.show(fragment.childFragmentManager, "RenameTileDialog")
            }
            // Unlike the default branch, id 3 deletes at once without a confirmation dialog.
            3 -> fragment.viewModel.deleteTile(entity.entityId)
            4 -> {
                val url = entity.url
                val cm = fragment.requireContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip carries the plain url under the label "url", and the toast below uses
                // the string resource id directly.
                cm.setPrimaryClip(ClipData.newPlainText("url", url))
                Toast.makeText(
                    fragment.requireContext(),
                    R.string.url_copied,
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                // Default action: prompt the user to confirm deletion of the tile.
                WallpaperUtils.createAlertDialogBuilder(fragment.requireContext())
                    .setTitle(R.string.dialog_delete_tile_title)
                    .setMessage(fragment.getString(R.string.dialog_delete_tile_message, entity.title))
                    .setNegativeButton(R.string.action_cancel, null)
                    .setPositiveButton(
                        R.string.action_delete,
                        DialogActionListener(fragment, 4, entity)
                    )
                    .show()
            }
        }
    }
}
