/*
 * Builds a Netscape bookmark HTML string from the repository. Top-level tiles become links, and
 * each folder becomes a heading followed by a nested list of its own tiles. Folder tiles are
 * grouped and sorted per folder. Top-level tiles and folders are then merged into one TreeItem
 * list and ordered by their shared sortOrder, so folders sit among links.
 */
package app.tiles.sync

import com.tordarix.tiles.tiles.data.TileEntity

/** Exports tiles and folders as a Netscape bookmark HTML file. */
class BookmarkExporter(
	private val database: TileRepository,
) {
	suspend fun run(): String {
		val tiles = database.tileDao.getTopLevelTiles()
		val folders = database.folderDao.getAllFolders()
		val tilesByFolder = database.tileDao.getAllTiles()
			.filter { it.folderId != null }
			.groupBy { it.folderId!! }
			.mapValuesTo(HashMap()) { (_, v) -> v as MutableList<TileEntity> }
		// Sorts the grouped lists in place so folder contents follow sortOrder; lists with one
		// entry are left as they are.
		for (item in tilesByFolder.values) {
			if (item.size > 1)
				item.sortWith(compareBy { it.sortOrder })
		}
		val items = ArrayList<TreeItem>(tiles.size + folders.size)
		for (item in tiles) {
			items.add(LinkItem(item.sortOrder, BookmarkLink(item.title, item.url)))
		}
		for (item in folders) {
			// A folder with no tiles still gets an empty nested list.
			val folderTiles = tilesByFolder[item.entityId] ?: emptyList()
			items.add(
				FolderItem(
					item.sortOrder,
					BookmarkFolder(item.name, folderTiles.map { BookmarkLink(it.title, it.url) })
				)
			)
		}
		// Read once so every entry shares one ADD_DATE, given in seconds: 5999 ms becomes 5.
		val escaped = System.currentTimeMillis()
		val sb = StringBuilder()
		sb.append("<!DOCTYPE NETSCAPE-Bookmark-file-1>\n")
		sb.append("<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">\n")
		sb.append("<TITLE>\u4e66\u7b7e</TITLE>\n")
		sb.append("<H1>\u4e66\u7b7e</H1>\n")
		sb.append("<DL><p>\n")
		// sortedWith is stable, so when a tile and a folder have the same sortOrder, the tile
		// stays first because tiles were added first.
		for (item in items.sortedWith(compareBy { it.sortOrder })) {
			when (item) {
				is LinkItem -> {
					val link = item.link
					val url = link.url
					val b1 = url.toHtml()
					val title = link.title
					val b2 = title.toHtml()
					val month = escaped / 1000
					sb.append("<DT><A HREF=\"$b1\" ADD_DATE=\"$month\">$b2</A>\n")
				}
				is FolderItem -> {
					val month = escaped / 1000
					val p1 = item.folder.name.toHtml()
					sb.append("<DT><H3 ADD_DATE=\"$month\">$p1</H3>\n")
					sb.append("<DL><p>\n")
					for (link in item.folder.links) {
						val b1 = link.url.toHtml()
						val title = link.title
						val b2 = title.toHtml()
						val month = escaped / 1000
						sb.append("<DT><A HREF=\"$b1\" ADD_DATE=\"$month\">$b2</A>\n")
					}
					sb.append("</DL><p>\n")
				}
			}
		}
		sb.append("</DL><p>\n")
		return sb.toString()
	}
}
