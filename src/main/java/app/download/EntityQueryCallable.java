/*
 * Runs a prepared Room query against the AppDatabase held in a DatabaseHolder and maps each result
 * row to a DownloadEntity. The kind field chooses the mode. Kind 0 returns a list and keeps the
 * query, releasing it only when the callable is finalized. Kind 1 returns a list and releases the
 * query at the end of its run. Any other kind returns the first row's entity or null, and also
 * releases the query. All three modes read the same eleven columns by name and close the cursor in
 * a finally block.
 */
package app.download;

import android.database.Cursor;

import com.tordarix.tiles.download.DownloadEntity;
import com.tordarix.tiles.tiles.data.AppDatabase;


import java.util.ArrayList;
import java.util.concurrent.Callable;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class EntityQueryCallable implements Callable {
    /**
     * Set once at construction, so each instance always takes the same branch in call() and in
     * finalize.
     */
    public final /* synthetic */ int kind;
    /**
     * Its database field is cast to AppDatabase in every branch.
     */
    public final /* synthetic */ DatabaseHolder f$0;
    /**
     * Released at the end of call() for every kind except 0, and only in finalize for kind 0.
     */
    public final /* synthetic */ androidx.room.RoomSQLiteQuery f$1;

    public /* synthetic */ EntityQueryCallable(DatabaseHolder f$0, androidx.room.RoomSQLiteQuery f$1, int kind) {
        this.kind = kind;
        this.f$0 = f$0;
        this.f$1 = f$1;
    }

    @Override
    public final Object call() {
        // The three branches share the column mapping and differ only in result shape and in when
        // the query is released.
        switch (this.kind) {
            case 0: {
                // The query is released in finalize(), not after each run.
                Cursor cursor = DBUtil.query((AppDatabase) this.f$0.database, this.f$1, false, null);
                ArrayList list;
                try {
                    // Column positions are looked up by name once, before iterating; a result
                    // missing any of these columns throws IllegalArgumentException before any row
                    // is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int managerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "managerId");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int mimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime");
                    int pageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pageUrl");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int totalBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalBytes");
                    int savedUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "savedUri");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int finishedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "finishedAt");
                    // Pre-sized from the row count; an empty result gives an empty list, not null.
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        long managerId = cursor.getLong(managerIdIndex);
                        // Text columns are checked with isNull so that SQL NULL becomes Java null;
                        // numeric columns are read directly with getLong and getInt.
                        String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                        String mime = cursor.isNull(mimeIndex) ? null : cursor.getString(mimeIndex);
                        String pageUrl = cursor.isNull(pageUrlIndex) ? null : cursor.getString(pageUrlIndex);
                        int status = cursor.getInt(statusIndex);
                        long totalBytes = cursor.getLong(totalBytesIndex);
                        String savedUri = cursor.isNull(savedUriIndex) ? null : cursor.getString(savedUriIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        long finishedAt = cursor.getLong(finishedAtIndex);
                        list.add(new DownloadEntity(id, managerId, url, fileName, mime, pageUrl, status, totalBytes, savedUri, createdAt, finishedAt));
                    }
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or row read
                    // throws; in this mode the query stays alive for later runs.
                    cursor.close();
                }
                return list;
            }
            // Same mapping as kind 0, but the query is released together with the cursor when the
            // run ends, whether it succeeds or throws.
            case 1: {
                AppDatabase database = (AppDatabase) this.f$0.database;
                androidx.room.RoomSQLiteQuery query = this.f$1;
                Cursor cursor = DBUtil.query(database, query, false, null);
                ArrayList list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int managerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "managerId");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int mimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime");
                    int pageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pageUrl");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int totalBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalBytes");
                    int savedUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "savedUri");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int finishedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "finishedAt");
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        long managerId = cursor.getLong(managerIdIndex);
                        String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                        String mime = cursor.isNull(mimeIndex) ? null : cursor.getString(mimeIndex);
                        String pageUrl = cursor.isNull(pageUrlIndex) ? null : cursor.getString(pageUrlIndex);
                        int status = cursor.getInt(statusIndex);
                        long totalBytes = cursor.getLong(totalBytesIndex);
                        String savedUri = cursor.isNull(savedUriIndex) ? null : cursor.getString(savedUriIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        long finishedAt = cursor.getLong(finishedAtIndex);
                        list.add(new DownloadEntity(id, managerId, url, fileName, mime, pageUrl, status, totalBytes, savedUri, createdAt, finishedAt));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return list;
            }
            // Reads at most one row: on an empty result moveToFirst returns false and null is
            // returned, and any extra rows are ignored.
            default: {
                AppDatabase database = (AppDatabase) this.f$0.database;
                androidx.room.RoomSQLiteQuery query = this.f$1;
                Cursor cursor = DBUtil.query(database, query, false, null);
                DownloadEntity entity = null;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int managerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "managerId");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int mimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime");
                    int pageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pageUrl");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int totalBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalBytes");
                    int savedUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "savedUri");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int finishedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "finishedAt");
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        long managerId = cursor.getLong(managerIdIndex);
                        String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                        String mime = cursor.isNull(mimeIndex) ? null : cursor.getString(mimeIndex);
                        String pageUrl = cursor.isNull(pageUrlIndex) ? null : cursor.getString(pageUrlIndex);
                        int status = cursor.getInt(statusIndex);
                        long totalBytes = cursor.getLong(totalBytesIndex);
                        String savedUri = cursor.isNull(savedUriIndex) ? null : cursor.getString(savedUriIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        long finishedAt = cursor.getLong(finishedAtIndex);
                        entity = new DownloadEntity(id, managerId, url, fileName, mime, pageUrl, status, totalBytes, savedUri, createdAt, finishedAt);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return entity;
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only kind 0 releases the query here, matching the one kind that skips release in call();
        // other kinds already released it and defer to Object.finalize.
        switch (this.kind) {
            case 0:
                this.f$1.release();
                break;
            default:
                super.finalize();
                break;
        }
    }

}
