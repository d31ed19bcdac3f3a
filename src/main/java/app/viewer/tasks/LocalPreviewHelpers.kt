package app.viewer.tasks

import android.net.Uri
import com.tordarix.tiles.viewer.LocalFileFragment
import java.io.ByteArrayOutputStream
import java.io.File

/** Reads the file's bytes, at most 2 MB (the text preview says when it was cut); null when unreadable. */
class LocalBytesReader(private val fragment: LocalFileFragment, private val uri: Uri) {
    fun run(): ByteArray? = try {
        fragment.requireContext().contentResolver.openInputStream(uri)?.use { input ->
            val limit = 2 * 1024 * 1024
            val out = ByteArrayOutputStream()
            val buffer = ByteArray(8192)
            while (out.size() < limit) {
                val n = input.read(buffer, 0, minOf(buffer.size, limit - out.size()))
                if (n < 0) break
                out.write(buffer, 0, n)
            }
            out.toByteArray()
        }
    } catch (e: Exception) {
        null
    }
}

/** Writes a preview page as index.html into the emptied preview cache; null on failure. */
class LocalHtmlSaver(private val fragment: LocalFileFragment, private val html: String) {
    fun run(): File? = LocalFileFragment.writeIndexHtml(fragment, LocalFileFragment.clearPreviewCache(fragment), html)
}

/** Empties the preview cache and returns its directory. */
class LocalCacheFileLoader(private val fragment: LocalFileFragment) {
    fun run(): File = LocalFileFragment.clearPreviewCache(fragment)
}

/** Renders the PDF's pages into the cache; the page image names, or null when the PDF cannot be read. */
class LocalFileListLoader(private val fragment: LocalFileFragment, private val uri: Uri, private val dir: File) {
    @Suppress("UNCHECKED_CAST")
    fun run(): List<String>? = try {
        LocalFileFragment.renderPdfPages(fragment, uri, dir) as List<String>
    } catch (e: Exception) {
        null
    }
}

/** One rendered page in the preview page (the images sit beside index.html). */
val EntryHtmlTransform: (String) -> CharSequence = { name ->
    "<img src=\"${LocalFileFragment.escapeHtml(name)}\" alt=\"\">"
}

/** Writes the page list as index.html beside the page images; null on failure. */
class LocalPageSaver(private val fragment: LocalFileFragment, private val dir: File, private val html: String) {
    fun run(): File? = LocalFileFragment.writeIndexHtml(fragment, dir, html)
}

/** A local file for the uri: the file itself for file:// uris, else a copy named fileName in the preview cache. */
class LocalFileResolver(private val fragment: LocalFileFragment, private val uri: Uri, private val fileName: String) {
    fun run(): File? = try {
        if (uri.scheme == "file") {
            uri.path?.let(::File)
        } else {
            val dir = LocalFileFragment.clearPreviewCache(fragment)
            val target = File(dir, File(fileName).name.ifBlank { "file" })
            fragment.requireContext().contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
                target
            }
        }
    } catch (e: Exception) {
        null
    }
}
