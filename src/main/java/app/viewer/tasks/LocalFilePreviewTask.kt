/*
 * Runs three steps in order on the IO dispatcher: LocalCacheFileLoader supplies a cached value,
 * LocalFileListLoader reads the entries from the Uri with it, and LocalPageSaver writes the
 * finished page using that same value. A null or empty entry list, or a null saved file, ends in
 * showUnsupported(true); otherwise the WebView replaces the hint.
 */
package app.viewer.tasks

import android.net.Uri
import android.view.View
import com.tordarix.tiles.R
import com.tordarix.tiles.viewer.LocalFileFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 把条目列表渲染成 HTML 页面后加载进 WebView */
class LocalFilePreviewTask(private val fragment: LocalFileFragment, private val uri: Uri) {
    suspend fun run() {
        val cached = withContext(Dispatchers.IO) {
            LocalCacheFileLoader(fragment).run()
        }
        val entries = withContext(Dispatchers.IO) {
            LocalFileListLoader(fragment, uri, cached).run()
        }
        if (entries == null || entries.isEmpty()) {
            fragment.showUnsupported(true)
            return
        }
        // Each entry becomes one markup chunk via EntryHtmlTransform, joined by newlines; for 3
        // entries the page gets 3 chunks and the meta line is built from the count 3.
        val listHtml = entries.joinToString("\n", transform = EntryHtmlTransform)
        val meta = fragment.getString(R.string.archive_meta, entries.size)
        // Only the meta line passes through escapeHtml; listHtml is inserted exactly as produced.
        val pageHtml = """
<!DOCTYPE html><html lang="zh"><head><meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<style>
  html,body{margin:0;padding:0;background:#EDF1F9;color:#1B1D29;-webkit-text-size-adjust:100%;}
  .head{position:sticky;top:0;z-index:2;background:#EDF1F9;border-bottom:1px solid #D9E0F0;
        padding:9px 14px;font-size:12px;color:#8A8FA3;
        white-space:nowrap;overflow:hidden;text-overflow:ellipsis;}
  body{padding-bottom:24px;}
  img{display:block;width:100%;height:auto;margin:8px 0;background:#FFFFFF;
      box-shadow:0 1px 4px rgba(27,29,41,.12);}
</style></head><body>
<div class="head">${LocalFileFragment.escapeHtml(meta)}</div>
$listHtml
</body></html>
""".trimIndent()
        val listFile = withContext(Dispatchers.IO) {
            LocalPageSaver(fragment, cached, pageHtml).run()
        }
        if (listFile == null) {
            fragment.showUnsupported(true)
            return
        }

        // Views change only after a saved page exists.
        fragment.binding.tvHint.visibility = View.GONE
        fragment.binding.webView.visibility = View.VISIBLE
        fragment.binding.webView.loadUrl(Uri.fromFile(listFile).toString())
    }
}
