// Left out: Java form of the DAO interface; the Kotlin callers call its methods as suspend functions, so the interface stands in com/tordarix/tiles/tiles/data/FolderDao.kt.
package com.tordarix.tiles.tiles.data;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;

import app.seed.FolderContinuation;

/**
 * Methods taking a continuation complete through it. DataFlow methods return a stream instead of a
 * single result.
 */
public interface FolderDao {

    Object deleteAll(Continuation continuation);

    Flow getAllFoldersPaged();

    Object updateName(long id, String name, Continuation continuation);

    Object deleteByIds(ArrayList ids, Continuation continuation);

    Object deleteById(long id, Continuation continuation);

    /**
     * This method takes a FolderContinuation, unlike the other suspending methods.
     */
    Object updateSortOrder(long id, int sortOrder, FolderContinuation continuation);

    Object insert(FolderEntity folder, Continuation continuation);

    Object update(FolderEntity folder, Continuation continuation);

    Flow getFolderFlow(long id);
}
