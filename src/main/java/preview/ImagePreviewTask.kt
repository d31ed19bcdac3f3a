/*
 * Reads the picked image on the IO dispatcher and base64-encodes it into the HTML template as a
 * data URI. It writes the page into a freshly cleared preview cache, then shows it in the web view
 * back on the caller's context.
 */
package preview

import android.net.Uri
import android.util.Base64
import android.view.View
import com.tordarix.tiles.viewer.LocalFileFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Image preview: the image goes into the page template as a data: URI, the page into the preview cache. */
class ImagePreviewTask(private val fragment: LocalFileFragment, private val uri: Uri, private val htmlTemplate: String) {
    suspend fun run() {
        val page = withContext(Dispatchers.IO) {
            try {
                val resolver = fragment.requireContext().contentResolver
                // A null stream ends the block with no page, which later shows the unsupported
                // state.
                val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: return@withContext null
                val mime = resolver.getType(uri) ?: "image/*"
                val html = htmlTemplate.replace("__PAYLOAD__", "data:$mime;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP))
                LocalFileFragment.writeIndexHtml(fragment, LocalFileFragment.clearPreviewCache(fragment), html)
            } catch (e: Exception) {
                null
            }
        }
        // If the view was torn down while reading, nothing is shown.
        val binding = fragment.binding ?: return
        if (page == null) {
            fragment.showUnsupported(true)
            return
        }
        binding.tvHint.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
        binding.webView.loadUrl(Uri.fromFile(page).toString())
    }
}
