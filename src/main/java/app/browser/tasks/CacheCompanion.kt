package app.browser.tasks

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import app.cast.CastManager
import app.cast.LocalFile
import app.cast.MediaMetadataLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/** Holds the shared [CastManager] and reads the details of local media. */
class CacheCompanion {

    /**
     * Builds the holder with no dependencies; the shared manager is still created lazily by
     * CastManager.getInstance.
     */
    constructor()

    /**
     * Reads the display name, size, MIME type and dimensions of the media
     * behind [uri].
     */
    suspend fun queryFileInfo(context: Context, uri: Uri): LocalFile {
        val resolver = context.contentResolver
        // lastPathSegment is decoded, so it can still contain '/'. Only the text after the last
        // one is kept.
        var name = uri.lastPathSegment?.substringAfterLast('/') ?: ""
        var size = -1L

        // Every lookup here is best-effort with a fallback.
        runCatching {
            resolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        .takeIf { it >= 0 }
                        ?.let { cursor.getString(it)?.let { name = it } }

                    cursor.getColumnIndex(OpenableColumns.SIZE)
                        .takeIf { it >= 0 && !cursor.isNull(it) }
                        ?.let { size = cursor.getLong(it) }
                }
            }
        }

        // Zero or negative means the provider gave no usable size. The descriptor's statSize is
        // tried next, and -1 stays if that also fails.
        if (size <= 0L) {
            size = runCatching {
                resolver.openFileDescriptor(uri, "r")?.use { it.statSize } ?: -1L
            }.getOrDefault(-1L)
        }

        // A missing or blank name from both sources becomes "media".
        if (name.isBlank()) name = "media"

        var width: Int? = null
        var height: Int? = null
        var rotation = 0
        // Reading media metadata can block, so it runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            val widthRef = Ref.ObjectRef<Int?>()
            val heightRef = Ref.ObjectRef<Int?>()
            val rotationRef = Ref.IntRef()
            MediaMetadataLoader(context, uri, widthRef, heightRef, rotationRef, null).invoke(this, null)
            width = widthRef.element
            height = heightRef.element
            rotation = rotationRef.element
        }
        // A quarter-turn rotation swaps the sides.
        val (displayWidth, displayHeight) =
            if (width != null && height != null && (rotation == 90 || rotation == 270)) Pair(height, width)
            else Pair(width, height)
        // Width and height are the displayed sides, while rotation is kept as read. For example,
        // 1920x1080 at 90 degrees becomes 1080x1920.
        return LocalFile(
            uri,
            name,
            resolver.getType(uri),
            size,
            displayWidth,
            displayHeight,
            rotation,
        )
    }
}
