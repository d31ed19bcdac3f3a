/*
 * Holds one of several unrelated callback bodies in a single function object, picking the body by
 * caseId and casting the captured target and the incoming value to whatever that case expects. The
 * case is fixed when the object is built, so a value or target of the wrong type fails with
 * ClassCastException when invoked. Most cases return Unit for side effects, while others return a
 * data URL, a substring, element text or a wrapped function's result. Several cases move UI work
 * onto the main looper or the view's own thread.
 */
package app.callbacks

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.webkit.WebView
import android.widget.Toast
import app.lan.LanBridge
import com.tordarix.tiles.MainActivity
import com.tordarix.tiles.R
import com.tordarix.tiles.lan.LanService
import com.tordarix.tiles.share.ShareCastService
import com.tordarix.tiles.share.ShareTestActivity
import com.tordarix.tiles.tiles.data.FolderEntity
import com.tordarix.tiles.viewer.LocalFileFragment
import app.document.ActionItem
import kotlin.jvm.internal.Lambda
import app.tiles.sync.SyncCounts
import app.tasks.SwitchTask
import app.tiles.ui.AddBookmarkDialog
import app.tiles.ui.PageViewHolder

class EventDispatchLambda(
    @JvmField val caseId: Int,
    @JvmField val target: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    @Override
    override fun invoke(value: Any?): Any? {
        // caseId is matched only here, and any number not listed falls through to the else branch.
        return when (caseId) {
            0 -> {
                value as Boolean
                target as ShareCastService
                // Bumps the session version if a session exists; the Boolean argument is only
                // cast, not read.
                target.session?.version?.incrementAndGet()
                Unit
            }

            1 -> {
                // An index outside items yields null from getOrNull, and the case returns null
                // instead of a URL.
                val page = (target as PageMeta).items.getOrNull((value as Number).toInt()) as NamedBytes?
                    ?: return null
                // The item's name serves as the MIME type. A blank name falls back to
                // octet-stream, so name "image/png" gives "data:image/png;base64,…".
                val mime = page.name.let {
                    if (it.isBlank())
                        "application/octet-stream"
                    else
                        it
                }
                val base64 = Base64.encodeToString(page.bytes, Base64.NO_WRAP)
                "data:$mime;base64,$base64"
            }

            2 -> {
                val index = (value as Number).toInt()
                target as ShareTestActivity
                // The index is read on the calling thread, but the action runs on the activity's
                // UI thread.
                target.runOnUiThread { target.handleShareAction(index) }
                Unit
            }

            3 -> {
                value as FolderEntity
                target as AddBookmarkDialog
                target.folderId = value.entityId
                target.updateFolderField()
                Unit
            }

            4 -> {
                value as Boolean
                target as PageViewHolder
                // Lifts the row to elevation 8 while the flag is true and drops it back to 0
                // otherwise.
                target.itemView.translationZ = if (value) 8f else 0f
                Unit
            }

            5 -> {
                value as ActionItem
                target as Context
                Handler(Looper.getMainLooper()).post(SwitchTask(value, 14, target))
                Unit
            }

            6 -> {
                value as String
                target as LocalFileFragment
                val cm =
                    target.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("share url", value))
                Toast.makeText(
                    target.requireActivity(),
                    R.string.copied_to_clipboard,
                    Toast.LENGTH_SHORT
                ).show()
                Unit
            }

            7, 8 -> throw UnsupportedOperationException()

            // Returns the placeholder when the element is the very object it belongs to, so
            // rendering it does not recurse into itself.
            9 -> if (value === target) "(this Collection)" else value.toString()
            10 -> {
                (target as () -> Any?).invoke()
            }

            11 -> {
                value as IntRange
                target as CharSequence
                target.substring(value)
            }

            12 -> {
                value as Throwable?
                target as kotlinx.coroutines.sync.Semaphore
                // Releases the permit whether the value is null or a Throwable.
                target.release()
                Unit
            }

            13 -> {
                value as SyncCounts
                target as MainActivity
                // With updated 3 and total 10, the text is built from the with-updates string
                // using 3 and 10. Zero updates gives the plain count string.
                val msg = if (value.updated > 0)
                    target.getString(R.string.sync_done_with_updates, value.updated, value.total)
                else
                    target.getString(R.string.sync_done_count)
                Toast.makeText(target.applicationContext, msg, Toast.LENGTH_SHORT)
                    .show()
                Unit
            }

            14 -> {
                value as String
                target as LanBridge
                // If no sink is set, the event is dropped.
                target.eventSink?.invoke(value)
                Unit
            }

            15 -> {
                value as String
                target as WebView
                // The string is pasted verbatim into the script, so it must already be a valid
                // JavaScript expression. The call does nothing if the page has no __lanEvent
                // handler.
                target.post {
                    target.evaluateJavascript(
                        "window.__lanEvent && window.__lanEvent($value)",
                        null
                    )
                }
                Unit
            }

            else -> {value as String
                // Any unlisted caseId lands here and forwards the string to the service's sink, if
                // one is set.
                target as LanService
                target.eventSink?.invoke(value)
                Unit}
        }
    }
}
