/*
 * Performs one action on a tile when invoked as a no-argument function, chosen by kind: 0 opens
 * the tile, 1 copies its url to the clipboard and shows a toast, 2 shows a delete confirmation
 * dialog, and any other value, negative ones included, dismisses the active sheet and deletes the
 * tile by entityId without asking.
 */
package app.tiles.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import app.legal.DialogActionListener
import support.ViewFinder
import app.document.WallpaperUtils
import com.tordarix.tiles.R
import com.tordarix.tiles.tiles.data.TileEntity
import com.tordarix.tiles.tiles.ui.FolderFragment

class FolderActionTask(private val fragment: FolderFragment, private val entity: TileEntity, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> FolderFragment.openTile(fragment, entity)
            1 -> {
                val url = entity.url
                val cm = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("url", url))
                Toast.makeText(fragment.requireContext(), R.string.msg_url_copied, Toast.LENGTH_SHORT).show()
            }
            // No deletion happens in this branch; the positive button hands the fragment, the code
            // 1 and the entity to DialogActionListener.
            2 -> WallpaperUtils.createAlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.dlg_confirm_delete)
                .setMessage(fragment.getString(R.string.dlg_delete_message, entity.title))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, DialogActionListener(fragment, 1, entity))
                .show()
            else -> {
                // fragment 未附加时这里会抛异常
                fragment.childFragmentManager
                ViewFinder.activeSheet?.dismiss()
                fragment.getViewModel().deleteTile(entity.entityId)
            }
        }
    }
}
