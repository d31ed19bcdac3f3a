package app.tiles.sync

/** One folder of an imported bookmarks file; a null name holds the links outside any folder. */
data class FolderSpec(val name: String?, val tiles: MutableList<BookmarkLink>)

/** One bookmark: a title and its address. */
data class BookmarkLink(val title: String, val url: String)
