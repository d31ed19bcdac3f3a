// Left out: Java form of the DAO interface; the Kotlin callers call its methods as suspend functions, so the interface stands in com/tordarix/tiles/tiles/data/FolderDao.kt.
package com.tordarix.tiles.tiles.data;

import coroutines.TaskContinuation;

import flows.DataFlow;

import java.util.ArrayList;

import app.seed.FolderContinuation;

/**
 * Methods taking a continuation complete through it. DataFlow methods return a stream instead of a
 * single result.
 */
public interface FolderDao {

    Object deleteAll(TaskContinuation continuation);

    DataFlow getAllFoldersPaged();

    Object updateName(long id, String name, TaskContinuation continuation);

    Object deleteByIds(ArrayList ids, TaskContinuation continuation);

    Object deleteById(long id, TaskContinuation continuation);

    /**
     * This method takes a FolderContinuation, unlike the other suspending methods.
     */
    Object updateSortOrder(long id, int sortOrder, FolderContinuation continuation);

    Object insert(FolderEntity folder, TaskContinuation continuation);

    Object update(FolderEntity folder, TaskContinuation continuation);

    DataFlow getFolderFlow(long id);
}
