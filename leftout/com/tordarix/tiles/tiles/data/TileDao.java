// Left out: Java form of the DAO interface; the Kotlin callers call its methods as suspend functions, so the interface stands in com/tordarix/tiles/tiles/data/TileDao.kt.
package com.tordarix.tiles.tiles.data;

import continuations.SuspendContinuation;

import coroutines.TaskContinuation;

import flows.DataFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method either takes a continuation and returns Object, or takes none and returns a
 * DataFlow. getPagedTiles, getPagingSource and getTilesByFolder are the three of the second kind.
 */
public interface TileDao {

    Object getAllTiles(TaskContinuation continuation);

    DataFlow getPagedTiles();

    Object updateIconPath(long id, String path, TaskContinuation continuation);

    Object deleteByIds(ArrayList ids, TaskContinuation continuation);

    Object getTileById(long id, TaskContinuation continuation);

    /**
     * updateSortOrder and moveToFolder take a SuspendContinuation, where the other
     * continuation-taking methods take a TaskContinuation.
     */
    Object updateSortOrder(long tileId, int newSortOrder, SuspendContinuation continuation);

    /**
     * The folder id here is a primitive long and cannot be null. The tile ids come as a List,
     * unlike the ArrayList that deleteByIds takes.
     */
    Object assignToFolder(long folderId, List tileIds, TaskContinuation continuation);

    Object insert(TileEntity tile, TaskContinuation continuation);

    Object delete(long id, TaskContinuation continuation);

    DataFlow getPagingSource();

    Object insertAll(List tiles, TaskContinuation continuation);

    Object getTileCount(TaskContinuation continuation);

    DataFlow getTilesByFolder(long folderId);

    Object getVisitedTiles(long limit, TaskContinuation continuation);

    Object markVisited(long id, TaskContinuation continuation);

    Object deleteAllTiles(TaskContinuation continuation);

    Object update(TileEntity tile, TaskContinuation continuation);

    /**
     * folderId is a boxed Long, so null can be passed here, matching the nullable folderId column
     * of the tiles table.
     */
    Object moveToFolder(long tileId, Long folderId, SuspendContinuation continuation);

    Object updateTitle(long tileId, String title, TaskContinuation continuation);

    Object clearAll(TaskContinuation continuation);

    Object clearFolder(long folderId, TaskContinuation continuation);

    Object updateUrls(ArrayList urls, String newUrl, TaskContinuation continuation);

    Object upsert(TileEntity tileEntity, TaskContinuation continuation);
}
