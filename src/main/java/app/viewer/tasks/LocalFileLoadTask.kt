/*
 * Resolves the Uri to a local file on the IO dispatcher through LocalFileResolver, passing the
 * given file name, then shows the WebView in place of the hint.
 */
package app.viewer.tasks

import android.net.Uri
import android.view.View
import com.tordarix.tiles.viewer.LocalFileFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 加载进 WebView：拿到本地文件时用 file://，否则直接加载原 Uri */
class LocalFileLoadTask(private val fragment: LocalFileFragment, private val uri: Uri, private val fileName: String) {
    suspend fun run() {
        val cached = withContext(Dispatchers.IO) {
            LocalFileResolver(fragment, uri, fileName).run()
        }
        if (cached != null) {
            fragment.binding.tvHint.visibility = View.GONE
            fragment.binding.webView.visibility = View.VISIBLE
            fragment.binding.webView.loadUrl(Uri.fromFile(cached).toString())
        } else {
            fragment.binding.tvHint.visibility = View.GONE
            fragment.binding.webView.visibility = View.VISIBLE
            fragment.binding.webView.loadUrl(uri.toString())
        }
    }
}
