/*
 * Turns a Uri's raw bytes into a text preview page for the fragment's WebView. Reading the bytes
 * and saving the page run on the IO dispatcher, while decoding, HTML building and view changes
 * stay on the caller's dispatcher. A null or empty read, or a failed save, ends in
 * showUnsupported(true) instead.
 */
package app.viewer.tasks

import android.net.Uri
import android.view.View
import app.document.WallpaperUtils
import com.tordarix.tiles.R
import com.tordarix.tiles.viewer.LocalFileFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 读入文件字节并解码，渲染进等宽滚动框；
 * 字节数达到 2 MB 时在页首加一行提示。
 * 生成的页面用 file:// 加载进 WebView。
 */
class LocalBinaryPreviewTask(private val fragment: LocalFileFragment, private val uri: Uri) {
    suspend fun run() {
        val bytes = withContext(Dispatchers.IO) {
            LocalBytesReader(fragment, uri).run()
        }
        if (bytes == null || bytes.isEmpty()) {
            fragment.showUnsupported(true)
            return
        }
        // The test is at-or-above: exactly 2,097,152 bytes gets the notice and 2,097,151 does not;
        // the bytes themselves are not cut here.
        val truncated = bytes.size >= 2 * 1024 * 1024
        // Decoding is left to WallpaperUtils.decodeText, so the charset choice lives there.
        val text = WallpaperUtils.decodeText(bytes)
        val head = if (truncated) {
            // The notice repeats the same 2 MB limit as formatted by formatFileSize, so both numbers
            // must change together.
            val notice = fragment.getString(R.string.txt_truncated, LocalFileFragment.formatFileSize(2L * 1024 * 1024))
            "<div class=\"head\">${LocalFileFragment.escapeHtml(notice)}</div>"
        } else {
            ""
        }
        // The decoded text passes through escapeHtml before it is placed inside pre, while head is
        // already built.
        val pageHtml = """
<!DOCTYPE html><html lang="zh"><head><meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<style>
  html,body{margin:0;padding:0;background:#EDF1F9;color:#1B1D29;-webkit-text-size-adjust:100%;}
  .head{position:sticky;top:0;z-index:2;background:#EDF1F9;border-bottom:1px solid #D9E0F0;
        padding:10px 14px;font-size:12px;font-weight:400;color:#E5484D;
        white-space:nowrap;overflow:hidden;text-overflow:ellipsis;}
  pre{margin:0;padding:14px 14px 28px;background:#FFFFFF;color:#1B1D29;
      font-family:ui-monospace,SFMono-Regular,Menlo,Consolas,monospace;
      font-size:13px;line-height:1.65;white-space:pre-wrap;word-break:break-word;tab-size:4;}
</style></head><body>
$head
<pre>${LocalFileFragment.escapeHtml(text)}</pre>
</body></html>
""".trimIndent()
        // A null here is treated as a failed save.
        val rendered = withContext(Dispatchers.IO) {
            LocalHtmlSaver(fragment, pageHtml).run()
        }
        if (rendered == null) {
            fragment.showUnsupported(true)
            return
        }
        fragment.binding.tvHint.visibility = View.GONE
        fragment.binding.webView.visibility = View.VISIBLE
        fragment.binding.webView.loadUrl(Uri.fromFile(rendered).toString())
    }
}
