package app.tiles.sync

/** An entry of the exported bookmarks file, ordered by its grid position. */
sealed class TreeItem(val sortOrder: Int)

class LinkItem(sortOrder: Int, val link: BookmarkLink) : TreeItem(sortOrder)

class FolderItem(sortOrder: Int, val folder: BookmarkFolder) : TreeItem(sortOrder)

data class BookmarkFolder(val name: String, val links: List<BookmarkLink>)

/** The text escaped for HTML content and attribute values. */
fun String.toHtml(): String = buildString(length) {
    for (c in this@toHtml) {
        when (c) {
            '&' -> append("&amp;")
            '<' -> append("&lt;")
            '>' -> append("&gt;")
            '"' -> append("&quot;")
            '\'' -> append("&#39;")
            else -> append(c)
        }
    }
}
