/*
 * Writes bookmark HTML text to a dated file in the public Downloads folder and records it as a
 * finished entry in the downloads table. On Android 10 and later it goes through MediaStore; on
 * older versions it writes the file directly and exposes it through a FileProvider URI. A row is
 * inserted only after a URI is obtained, and the Boolean result tells the caller whether that
 * happened.
 */
package app.download

import android.app.DownloadManager
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.tasks.DownloadRepository
import com.tordarix.tiles.download.DownloadEntity
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class ExportBookmarksAction(
    private val content: String,
    private val repository: DownloadRepository
) {
    suspend fun run(): Boolean {
        // The name is a fixed prefix plus a year-month-day stamp, so a second export on the same
        // day uses the same name.
        val name = "书签-" + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date()) + ".html"
        val bytes = content.toByteArray(Charsets.UTF_8)
        val uri = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> runCatching {
                val values = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, name)
                    put(MediaStore.Downloads.MIME_TYPE, "text/html")
                    put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }
                // A null insert result means MediaStore would not create the entry, and the whole
                // export returns false.
                val saved = repository.context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                    ?: return@runCatching null
                // If no output stream can be opened, the write is skipped but the new URI is still
                // returned.
                repository.context.contentResolver.openOutputStream(saved)?.use { output ->
                    output.write(bytes)
                }
                saved
            }.getOrNull()
            else -> {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                // Either an existing folder or a successful mkdirs lets the write go ahead;
                // otherwise the export fails.
                if (dir.exists() || dir.mkdirs()) {
                    val file = File(dir, name)
                    runCatching {
                        FileOutputStream(file).use { output ->
                            output.write(bytes)
                        }
                        // getUriForFile throws unless this authority is declared for a
                        // FileProvider with a path covering the file; that exception is caught and
                        // makes the export fail.
                        FileProvider.getUriForFile(repository.context, "${repository.context.packageName}.files", file)
                    }.getOrNull()
                } else {
                    null
                }
            }
        } ?: return false
        repository.dao.insert(
            DownloadEntity(
                0L,
                -1L,
                "local://bookmark-export",
                name,
                "text/html",
                null,
                DownloadManager.STATUS_SUCCESSFUL,
                bytes.size.toLong(),
                uri.toString(),
                System.currentTimeMillis(),
                0L
            )
        )
        return true
    }
}
