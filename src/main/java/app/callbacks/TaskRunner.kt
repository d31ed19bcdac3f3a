/*
 * Wraps a case number and a payload as a callable, and invoke dispatches on the case number. Most
 * cases cast the payload to one expected type, then either run a single UI action and return Unit,
 * or return a derived value. A wrong payload type makes invoke throw ClassCastException. Several
 * case numbers always throw UnsupportedOperationException.
 */
package app.callbacks

import app.cast.CastManager
import app.cast.DevicePickerSheet
import support.ViewFinder
import app.document.WallpaperPrefs
import app.tiles.ui.FolderPopupFragment
import app.tiles.ui.AddBookmarkDialog
import app.tiles.ui.TileGroupAdapter
import android.app.Application
import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.navigation.fragment.NavHostFragment
import com.tordarix.tiles.cast.CastGuardService
import com.tordarix.tiles.download.DownloadsFragment
import com.tordarix.tiles.share.ShareTestActivity
import com.tordarix.tiles.tiles.ui.FolderFragment
import java.io.File
import java.io.IOException
import java.net.URI
import javax.net.ssl.SSLPeerUnverifiedException
import okio.Path.Companion.toOkioPath
import okio.buffer
import org.json.JSONObject

class TaskRunner(val caseId: Int, val payload: Any?) : (() -> Any?) {

    /**
     * The source argument is not used. Id 19 has no explicit branch, so invoke falls through to
     * JSON parsing of the string.
     */
    constructor(source: Any?, json: String) : this(19, json as Any?)

    override operator fun invoke(): Any? =
        when (caseId) {
            0 -> {
                (payload as ShareDialogFragment).updateStatusText()
                Unit
            }
            1 -> throw UnsupportedOperationException()
            2 -> throw UnsupportedOperationException()
            3 -> {
                (payload as AddBookmarkDialog).updateEndIconVisibility()
                Unit
            }
            4 -> {
                (payload as FolderFragment).childFragmentManager
                // Dismisses the sheet ViewFinder currently holds, if any, and does nothing when it
                // is null.
                ViewFinder.activeSheet?.dismiss()
                Unit
            }
            5 -> {
                (payload as FolderPopupFragment).childFragmentManager
                ViewFinder.activeSheet?.dismiss()
                Unit
            }
            6 -> {
                (payload as TileGroupAdapter).owner.fragment.childFragmentManager
                ViewFinder.activeSheet?.dismiss()
                Unit
            }
            7, 8, 9 -> throw UnsupportedOperationException()
            10, 11 -> throw UnsupportedOperationException()
            12 -> throw UnsupportedOperationException()
            // Returns the payload unchanged, with no cast.
            13 -> payload
            14 -> payload as List<*>
            // Calls the payload as a function, and a null list result passes through. Only
            // SSLPeerUnverifiedException becomes an empty list, so every other exception
            // propagates.
            15 -> try {
                (payload as () -> Any?)() as List<*>?
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<Any?>()
            }
            // Builds an Intent aimed at CastGuardService from the manager's context but does not
            // start it.
            16 -> (payload as CastManager).context.let { Intent(it, CastGuardService::class.java) }
            17 -> CastManager.getInstance((payload as DevicePickerSheet).P())
            18 -> (payload as DownloadsFragment).let { f ->
                f.darkMode = WallpaperPrefs.isDarkTheme(f.requireContext())
                f.updateTheme()
                Unit
            }
            else -> {
                // A non-String payload throws here, outside runCatching.
                val json = payload as String
                // Malformed text returns null instead of throwing. For example, "{}" gives an
                // empty object and "abc" gives null.
                runCatching { JSONObject(json) }.getOrNull()
            }
        }
}
