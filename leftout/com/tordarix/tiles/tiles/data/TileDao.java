// Left out: Java form of the DAO interface; the Kotlin callers call its methods as suspend functions, so the interface stands in com/tordarix/tiles/tiles/data/TileDao.kt.
package com.tordarix.tiles.tiles.data;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;


import java.util.ArrayList;
import java.util.List;

/**
 * Tile DAO. The DataFlow methods return streams, and the rest complete through their continuation.
 */
public interface TileDao {

    Object getAllTiles(Continuation continuation);

    Flow getPagedTiles();

    Object updateIconPath(long id, String path, Continuation continuation);

    Object deleteByIds(ArrayList ids, Continuation continuation);

    Object getTileById(long id, Continuation continuation);

    /**
     * This method and moveToFolder take a SuspendContinuation, unlike the rest.
     */
    Object updateSortOrder(long tileId, int newSortOrder, Continuation continuation);

    Object assignToFolder(long folderId, List tileIds, Continuation continuation);

    Object insert(TileEntity tile, Continuation continuation);

    Object delete(long id, Continuation continuation);

    Flow getPagingSource();

    Object insertAll(List tiles, Continuation continuation);

    Object getTileCount(Continuation continuation);

    Flow getTilesByFolder(long folderId);

    Object getVisitedTiles(long limit, Continuation continuation);

    Object markVisited(long id, Continuation continuation);

    Object deleteAllTiles(Continuation continuation);

    Object update(TileEntity tile, Continuation continuation);

    /**
     * folderId is boxed, so null can be passed.
     */
    Object moveToFolder(long tileId, Long folderId, Continuation continuation);

    Object updateTitle(long tileId, String title, Continuation continuation);

    Object clearAll(Continuation continuation);

    Object clearFolder(long folderId, Continuation continuation);

    Object updateUrls(ArrayList urls, String newUrl, Continuation continuation);

    Object upsert(TileEntity tileEntity, Continuation continuation);
}
