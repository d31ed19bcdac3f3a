package app.tiles

import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import app.document.FileKind
import app.document.WallpaperUtils
import androidx.navigation.NavController as NavResultSender
import com.tordarix.tiles.MainActivity
import com.tordarix.tiles.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Copies the picked [uri] into the app cache and dispatches it per [source]:
 *  - [FileKind.MEDIA] HTML content: confirmation dialog, worded for a Netscape bookmark file
 *    or for plain HTML.
 *  - everything else: handed to the activity's [NavResultSender] with its content uri and title.
 */
internal suspend fun openPickedFile(activity: MainActivity, fileName: String?, source: FileKind, mimeType: String?, uri: Uri) {
    // Copying runs on the IO dispatcher; a null result means the copy failed.
    val file = withContext(Dispatchers.IO) { copyUriToCache(activity, uri, fileName) }
    if (file == null) {
        Toast.makeText(activity, R.string.title_open_file_error, Toast.LENGTH_SHORT).show()
        return
    }
    // A null or blank name falls back to the generic title.
    val title = fileName?.takeIf { it.isNotBlank() } ?: activity.getString(R.string.title_open_file)

    // HTML content, either by mime type or by file extension
    if (source == FileKind.MEDIA) {
        // Parameters are dropped, so "text/HTML; charset=utf-8" becomes "text/html".
        val mime = mimeType?.substringBefore(';')?.trim()?.lowercase()
        // "page.HTM" matches; a name without a dot gives "" and does not match.
        val htmlExt = when (fileName?.substringAfterLast('.', "")?.lowercase()) { "html", "htm" -> true; else -> false }
        if (mime == "text/html" || mime == "application/xhtml+xml" || htmlExt) {
            // The read also runs on IO, and a null read gets the same error toast.
            val html = withContext(Dispatchers.IO) { file.readFileText() }
            if (html == null) {
                Toast.makeText(activity, R.string.title_open_file_error, Toast.LENGTH_SHORT).show()
                return
            }
            // Netscape bookmark file: DOCTYPE start, NETSCAPE-Bookmark-file marker and a <DL> list
            val isBookmarks = html.startsWith("<!DOCTYPE", true)
                    && html.contains("NETSCAPE-Bookmark-file", true)
                    && html.contains("<DL>", true)
            val builder = WallpaperUtils.createAlertDialogBuilder(activity)
                .setTitle(R.string.title_open_file)
                .setMessage(activity.getString(if (isBookmarks) R.string.title_open_file_is_bookmarks_message else R.string.title_open_file_is_html_message))
                .setPositiveButton(
                    if (isBookmarks) R.string.title_open_file_is_bookmarks_option1 else R.string.title_open_file_is_html_option1,
                    ConfirmDialogClickListener(isBookmarks, activity, html, file, title)
                )
                .setNegativeButton(
                    if (isBookmarks) R.string.title_open_file_is_html_option1 else R.string.title_open_file_is_html_option2,
                    ConfirmDialogClickListener(isBookmarks, activity, file, title, html)
                )
                .setNeutralButton(R.string.cio_button_cancel, null)
            // The dialog path returns here, so no nav result is sent for HTML.
            builder.show()
            return
        }
    }

    // The authority must match a FileProvider declared for this package, and the file must lie
    // under its configured paths.
    val cacheUri = FileProvider.getUriForFile(activity, activity.packageName + ".files", file)
    // Without a nav controller the result is silently dropped.
    activity.getNavController()?.navigate(R.id.file_open, bundleOf("uri" to cacheUri.toString(), "title" to title))
}

/** Copies the picked file into the cache (body: [CopyUriToCacheCoroutine]); null when the copy fails. */
@Suppress("UNCHECKED_CAST")
private suspend fun CoroutineScope.copyUriToCache(activity: MainActivity, uri: Uri, fileName: String?): File? =
    (CopyUriToCacheCoroutine(activity, uri, fileName, null) as suspend CoroutineScope.() -> File?)(this)

/** The file's text as UTF-8 (body: [ReadFileTextCoroutine]); null when it cannot be read. */
@Suppress("UNCHECKED_CAST")
private suspend fun File.readFileText(): String? = coroutineScope {
    (ReadFileTextCoroutine(this@readFileText, null) as suspend CoroutineScope.() -> String?)(this)
}

/** The form the activity starts it in: {@code new FileOpenHandler(activity, name, kind, mime, uri, null)}. */
class FileOpenHandler(
    private val activity: MainActivity,
    private val fileName: String?,
    private val source: FileKind,
    private val mimeType: String?,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = openPickedFile(activity, fileName, source, mimeType, uri)
}
