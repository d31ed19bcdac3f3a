/*
 * Turns a dialog click into one of eight actions, chosen by the integer kind fixed at
 * construction: copying an email address to the clipboard, adding a tile through a fragment's view
 * model, calling DeleteAll with a folder id, passing a chosen list item to a callback, or deleting
 * downloads. Each branch casts target and payload to the types it expects, so a caller must pair
 * kind with matching objects. Download deletions run as coroutines in the fragment's view
 * lifecycle scope, and every other branch runs at once on the click thread.
 */
package app.legal

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.download.deleteEntityJob
import app.download.deleteSelectedJob
import app.jobs.DeleteAll
import app.tiles.ui.FolderPopupFragment
import com.tordarix.tiles.R
import com.tordarix.tiles.download.DownloadEntity
import com.tordarix.tiles.download.DownloadsFragment
import com.tordarix.tiles.legal.AboutFragment
import com.tordarix.tiles.tiles.data.FolderEntity
import com.tordarix.tiles.tiles.data.TileEntity
import com.tordarix.tiles.tiles.ui.FolderFragment
import com.tordarix.tiles.tiles.ui.TilesFragment
import kotlinx.coroutines.launch

/** Click listener shared by several dialogs; [kind] selects the action run on [target] with [payload]. */
class DialogActionListener(
    val target: Any?,
    val kind: Int,
    val payload: Any?
) : DialogInterface.OnClickListener {

    /**
     * The button index which is read only by kind 5, where it is the position of the tapped list
     * item.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // A target of any other type makes this cast throw ClassCastException; every
                // branch has the same requirement.
                val f = target as AboutFragment
                val email = payload as String
                val clip = f.requireActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // This replaces whatever the clipboard held before, and the label "email" is the
                // clip description.
                clip.setPrimaryClip(ClipData.newPlainText("email", email))
                Toast.makeText(
                    f.requireActivity(),
                    R.string.copied_to_clipboard,
                    Toast.LENGTH_SHORT
                ).show()
            }
            1 -> {
                val f = target as FolderFragment
                val t = payload as TileEntity
                f.viewModel.addTile(t)
                Toast.makeText(
                    f.requireActivity(),
                    R.string.tile_added,
                    Toast.LENGTH_SHORT
                ).show()
            }
            2 -> {
                val f = target as FolderPopupFragment
                val t = payload as TileEntity
                f.viewModel.addTile(t)
                Toast.makeText(
                    f.requireActivity(),
                    f.getString(R.string.tile_added),
                    Toast.LENGTH_SHORT
                ).show()
            }
            3 -> {
                val f = target as TilesFragment
                val ft = payload as FolderEntity
                val vm = f.viewModel
                // Only the folder's entityId is used here, and no toast follows.
                vm.DeleteAll(ft.entityId)
            }
            4 -> {
                val f = target as TilesFragment
                val t = payload as TileEntity
                f.viewModel.addTile(t)
                Toast.makeText(
                    f.requireActivity(),
                    R.string.tile_added,
                    Toast.LENGTH_SHORT
                ).show()
            }
            5 -> {
                val cb = target as (Any?) -> Any?
                val menuList = payload as List<*>
                // The dialog is dismissed before the callback runs, so any dialog the callback
                // opens is not closed by this dismiss.
                dialog!!.dismiss()
                // which must be a valid index into menuList, for example 2 selects the third menu
                // entry.
                cb.invoke(menuList[which])
            }
            6 -> {
                val f = target as DownloadsFragment
                val selected = payload as List<*>
                // Tying the job to viewLifecycleOwner cancels it when the fragment's view is
                // destroyed.
                f.viewLifecycleOwner.lifecycleScope.launch {
                    deleteSelectedJob(f, selected as ArrayList<DownloadEntity>)
                }
            }
            else -> {
                // Any kind other than 0 to 6 lands here and deletes one download entity.
                val f = target as DownloadsFragment
                val item = payload as DownloadEntity
                f.viewLifecycleOwner.lifecycleScope.launch {
                    deleteEntityJob(f, item)
                }
            }
        }
    }
}
