package app.tiles.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import app.document.WallpaperUtils
import app.legal.DialogActionListener
import com.tordarix.tiles.R
import com.tordarix.tiles.tiles.data.TileEntity

/**
 * Handles context-menu actions for tiles inside the popup context
 */
internal class TileActionHandler(
    private val owner: FolderPopupFragment,
    private val entity: TileEntity,
    private val actionId: Int
) : Function0<Unit> {
    override fun invoke() {
        // 0 edits, 1 takes the tile out of the folder and closes the popup, 2 copies the url and
        // 3 opens the tile. Any other id asks for confirmation before deleting.
        when (actionId) {
            0 -> owner.openEditDialog(entity)
            3 -> FolderPopupFragment.openTile(owner, entity)
            1 -> {
                // This deletes without a confirmation dialog, unlike the default branch.
                owner.viewModel.deleteTile(entity.entityId)
                owner.dismissAnimated()
            }
            2 -> {
                val url = entity.url
                val cm = owner.requireContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The "url" label only describes the clip; the pasted text is the tile url.
                cm.setPrimaryClip(ClipData.newPlainText("url", url))
                val message = owner.getString(R.string.url_copied)
                Toast.makeText(owner.requireContext(), message, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Confirmation dialog before deleting the tile
                WallpaperUtils.createAlertDialogBuilder(owner.requireContext())
                    .setTitle(R.string.dialog_delete_tile_title)
                    .setMessage(owner.getString(R.string.dialog_delete_tile_message, entity.title))
                    .setNegativeButton(R.string.action_cancel, null)
                    .setPositiveButton(R.string.action_delete, DialogActionListener(owner, 2, entity))
                    .show()
            }
        }
    }
}
