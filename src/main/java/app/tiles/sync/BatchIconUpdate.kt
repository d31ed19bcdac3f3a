package app.tiles.sync

import android.util.Log
import app.document.UrlUtils
import app.favicon.ImageSaver

/**
 * Points every tile that matches [srcUrl], or whose root domain is
 * [focusUrl], at the icon [destUrl]. Tiles that already use [destUrl] or
 * whose current icon is at least [minKbSz] in size are left alone.
 * If the batch update fails, the tiles are updated one by one and
 * individual failures are ignored.
 */
internal suspend fun batchIconUpdate(
    repository: TileRepository,
    srcUrl: String,
    focusUrl: String?,
    destUrl: String,
    minKbSz: Int,
) {
    val pendingIds = ArrayList<Long>()

    // Each returned row qualifies when its normalized URL equals srcUrl or its root domain equals
    // focusUrl; a null focusUrl leaves only the srcUrl match.
    repository.tileDao.getAllTiles().forEach { row ->
        val srcRow = repository.normalizeUrl(row.url) == srcUrl
        val srcRoot =
            focusUrl != null
            &&
            UrlUtils.getRootDomain(row.url) ==
                focusUrl
        val iconPath = row.iconPath
        if (
            iconPath != destUrl
            && (srcRow || srcRoot)
        ) {
            // the current icon is already large enough
            if (
                null != iconPath
                && ImageSaver.sizeOf(iconPath) >= minKbSz
            ) {
                iconPath.substringAfterLast('/')
                ImageSaver.sizeOf(iconPath)
                return@forEach
            }

            destUrl.substringAfterLast('/')

            if (null != iconPath) iconPath.substringAfterLast('/')

            // A row with no icon always qualifies, because the size check runs only on a non-null
            // path.
            pendingIds += row.entityId
        }
    }

    // Bail out early if nothing changed
    if (pendingIds.isEmpty()) return

    // If the batch update throws, each tile is retried alone, and runCatching keeps one failing
    // row from stopping the rest.
    try {
        repository.tileDao.updateIconPaths(pendingIds, destUrl)
    } catch (e: Throwable) {
        Log.w("CastTileRepo", "batch icon update failed, falling back to per-tile: ${e.message}")
        pendingIds.forEach {
            runCatching { repository.tileDao.updateIconPath(it, destUrl) }
        }
    }
}
