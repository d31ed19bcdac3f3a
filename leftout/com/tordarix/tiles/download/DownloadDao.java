// Left out: Java form of the DAO interface; the Kotlin callers call its methods as suspend functions, so the interface stands in com/tordarix/tiles/download/DownloadDao.kt.
package com.tordarix.tiles.download;

import coroutines.Continuation;

import queries.ObservableQuery;

import java.util.List;

/**
 * Every call except observeDownloads takes a Continuation and returns an Object, so it is meant to
 * be called from a coroutine.
 */
public interface DownloadDao {
    Object insert(DownloadEntity entity, Continuation continuation);

    Object clearAll(Continuation continuation);

    Object deleteForPage(String pageUrl, List ids, Continuation continuation);

    Object getById(long id, Continuation continuation);

    Object updateStatus(long id, int status, Continuation continuation);

    /**
     * Status, finish time, file uri and manager id are written together for the row with this id.
     */
    Object updateProgress(long id, int status, long finishedAt, String fileUri, long managerId, Continuation continuation);

    /**
     * Returns a query that can be observed rather than a one-off result.
     */
    ObservableQuery observeDownloads();
}
