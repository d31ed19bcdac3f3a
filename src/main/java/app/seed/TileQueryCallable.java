/*
 * Turns Room query results on the tiles table into Java values, with one Callable class serving
 * every read made by TileDaoImpl. The kind field picks both how the cursor is mapped and whether
 * the statement is released after the run: lists of TileEntity (0 to 4 and the default), one
 * TileEntity or null (5), a nullable Integer taken from the first column (6 to 8), or a list of
 * url strings (9). Kinds 0, 2 and 4 back Flows that Room runs again each time tiles changes, so
 * call() keeps their statement open and finalize releases it. Every other kind releases its
 * statement in call()'s finally block, so such an instance serves a single call.
 */
package app.seed;

import android.database.Cursor;

import com.tordarix.tiles.tiles.data.TileEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class TileQueryCallable implements Callable {
    // Selects which query result mapping call() performs
    public final int kind;
    public final TileDaoImpl dao;
    /**
     * Owned by this callable: it is either released at the end of call() or, for the Flow kinds,
     * in finalize, and never by the DAO.
     */
    public final androidx.room.RoomSQLiteQuery statement;

    /**
     * Kinds as TileDaoImpl passes them: 0 observeTopLevelTiles, 1 getTopLevelTiles, 2
     * getTilesByFolder, 3 getTilesInFolder, 4 observeFolderTiles, 5 getTileById, 6
     * getMaxSortOrder, 7 countInFolder, 8 getTileCount, 9 getAllUrls, 10 getAllTiles, which falls
     * to the default branch.
     */
    public TileQueryCallable(TileDaoImpl daoImpl, androidx.room.RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.dao = daoImpl;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        // Each branch opens its own cursor and closes it in a finally block, so the cursor is
        // closed even when mapping a row throws.
        switch (this.kind) {
            // Flow of top-level tiles: this branch may run many times on the same statement, so it
            // only closes the cursor and never releases the statement.
            case 0: {
                TileDaoImpl daoImpl = this.dao;
                // No cancellation signal is passed here, and false skips copying the result into
                // memory first; the cursor reads rows straight from the query.
                Cursor query = DBUtil.query(daoImpl.database, this.statement, false, null);
                try {
                    // Indexes are looked up once by name before the loop; getColumnIndexOrThrow
                    // throws if the result lacks a column, so the SELECT * queries must keep all
                    // nine of these columns.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int iconTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "iconType");
                    int iconPathIndex = CursorUtil.getColumnIndexOrThrow(query, "iconPath");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(query, "folderId");
                    int sortOrderIndex = CursorUtil.getColumnIndexOrThrow(query, "sortOrder");
                    int lastVisitedAtIndex = CursorUtil.getColumnIndexOrThrow(query, "lastVisitedAt");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
                    // getCount() presizes the list to the exact number of rows; an empty result
                    // gives an empty list, not null.
                    ArrayList tiles = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        long id = query.getLong(idIndex);
                        // Text columns go through isNull first so a NULL cell becomes a Java null
                        // rather than whatever getString would give.
                        String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                        String url = query.isNull(urlIndex) ? null : query.getString(urlIndex);
                        String iconType = query.isNull(iconTypeIndex) ? null : query.getString(iconTypeIndex);
                        String iconPath = query.isNull(iconPathIndex) ? null : query.getString(iconPathIndex);
                        // Kept as a boxed Long so a tile with no folder keeps a null folderId,
                        // distinct from a folder whose id is 0.
                        Long folderId = query.isNull(folderIdIndex) ? null : Long.valueOf(query.getLong(folderIdIndex));
                        // sortOrder, lastVisitedAt and createdAt are read as primitives with no
                        // null check.
                        int sortOrder = query.getInt(sortOrderIndex);
                        long lastVisitedAt = query.getLong(lastVisitedAtIndex);
                        long createdAt = query.getLong(createdAtIndex);
                        // The arguments follow TileEntity's constructor order; swapping two
                        // same-typed values, such as the two timestamps, would still compile.
                        tiles.add(new TileEntity(id, title, url, iconType, iconPath, folderId, sortOrder, lastVisitedAt, createdAt));
                    }
                    return tiles;
                } finally {
                    // Only the cursor is closed; the statement stays bound for the next run of the
                    // Flow.
                    query.close();
                }
            }
            // One-shot read of top-level tiles: the same mapping as kind 0, but the statement is
            // released once this single run ends.
            case 1: {
                TileDaoImpl daoImpl = this.dao;
                Cursor query = DBUtil.query(daoImpl.database, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int iconTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "iconType");
                    int iconPathIndex = CursorUtil.getColumnIndexOrThrow(query, "iconPath");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(query, "folderId");
                    int sortOrderIndex = CursorUtil.getColumnIndexOrThrow(query, "sortOrder");
                    int lastVisitedAtIndex = CursorUtil.getColumnIndexOrThrow(query, "lastVisitedAt");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
                    ArrayList tiles = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        long id = query.getLong(idIndex);
                        String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                        String url = query.isNull(urlIndex) ? null : query.getString(urlIndex);
                        String iconType = query.isNull(iconTypeIndex) ? null : query.getString(iconTypeIndex);
                        String iconPath = query.isNull(iconPathIndex) ? null : query.getString(iconPathIndex);
                        Long folderId = query.isNull(folderIdIndex) ? null : Long.valueOf(query.getLong(folderIdIndex));
                        int sortOrder = query.getInt(sortOrderIndex);
                        long lastVisitedAt = query.getLong(lastVisitedAtIndex);
                        long createdAt = query.getLong(createdAtIndex);
                        tiles.add(new TileEntity(id, title, url, iconType, iconPath, folderId, sortOrder, lastVisitedAt, createdAt));
                    }
                    return tiles;
                } finally {
                    query.close();
                    // Released after the cursor is closed and inside finally, so the statement
                    // goes back to RoomSQLiteQuery's pool even when mapping throws; a later call
                    // on this instance would then use a statement it no longer owns.
                    this.statement.release();
                }
            }
            // Flow of one folder's tiles; the folder id bound by the DAO stays on the statement,
            // so every re-run filters on the same folder.
            case 2: {
                TileDaoImpl daoImpl = this.dao;
                Cursor query = DBUtil.query(daoImpl.database, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int iconTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "iconType");
                    int iconPathIndex = CursorUtil.getColumnIndexOrThrow(query, "iconPath");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(query, "folderId");
                    int sortOrderIndex = CursorUtil.getColumnIndexOrThrow(query, "sortOrder");
                    int lastVisitedAtIndex = CursorUtil.getColumnIndexOrThrow(query, "lastVisitedAt");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
                    ArrayList tiles = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        long id = query.getLong(idIndex);
                        String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                        String url = query.isNull(urlIndex) ? null : query.getString(urlIndex);
                        String iconType = query.isNull(iconTypeIndex) ? null : query.getString(iconTypeIndex);
                        String iconPath = query.isNull(iconPathIndex) ? null : query.getString(iconPathIndex);
                        Long folderId = query.isNull(folderIdIndex) ? null : Long.valueOf(query.getLong(folderIdIndex));
                        int sortOrder = query.getInt(sortOrderIndex);
                        long lastVisitedAt = query.getLong(lastVisitedAtIndex);
                        long createdAt = query.getLong(createdAtIndex);
                        tiles.add(new TileEntity(id, title, url, iconType, iconPath, folderId, sortOrder, lastVisitedAt, createdAt));
                    }
                    return tiles;
                } finally {
                    query.close();
                }
            }
            // One-shot read of one folder's tiles, ordered by sortOrder then id; the statement is
            // released when this run ends.
            case 3: {
                TileDaoImpl daoImpl = this.dao;
                Cursor query = DBUtil.query(daoImpl.database, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int iconTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "iconType");
                    int iconPathIndex = CursorUtil.getColumnIndexOrThrow(query, "iconPath");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(query, "folderId");
                    int sortOrderIndex = CursorUtil.getColumnIndexOrThrow(query, "sortOrder");
                    int lastVisitedAtIndex = CursorUtil.getColumnIndexOrThrow(query, "lastVisitedAt");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
                    ArrayList tiles = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        long id = query.getLong(idIndex);
                        String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                        String url = query.isNull(urlIndex) ? null : query.getString(urlIndex);
                        String iconType = query.isNull(iconTypeIndex) ? null : query.getString(iconTypeIndex);
                        String iconPath = query.isNull(iconPathIndex) ? null : query.getString(iconPathIndex);
                        Long folderId = query.isNull(folderIdIndex) ? null : Long.valueOf(query.getLong(folderIdIndex));
                        int sortOrder = query.getInt(sortOrderIndex);
                        long lastVisitedAt = query.getLong(lastVisitedAtIndex);
                        long createdAt = query.getLong(createdAtIndex);
                        tiles.add(new TileEntity(id, title, url, iconType, iconPath, folderId, sortOrder, lastVisitedAt, createdAt));
                    }
                    return tiles;
                } finally {
                    // As in every one-shot branch, the statement is released only after its cursor
                    // is closed.
                    query.close();
                    this.statement.release();
                }
            }
            // Flow of every tile that has a folder, across all folders, ordered by sortOrder then
            // id, so a caller that wants them by folder has to group the list itself.
            case 4: {
                TileDaoImpl daoImpl = this.dao;
                Cursor query = DBUtil.query(daoImpl.database, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int iconTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "iconType");
                    int iconPathIndex = CursorUtil.getColumnIndexOrThrow(query, "iconPath");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(query, "folderId");
                    int sortOrderIndex = CursorUtil.getColumnIndexOrThrow(query, "sortOrder");
                    int lastVisitedAtIndex = CursorUtil.getColumnIndexOrThrow(query, "lastVisitedAt");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
                    ArrayList tiles = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        long id = query.getLong(idIndex);
                        String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                        String url = query.isNull(urlIndex) ? null : query.getString(urlIndex);
                        String iconType = query.isNull(iconTypeIndex) ? null : query.getString(iconTypeIndex);
                        String iconPath = query.isNull(iconPathIndex) ? null : query.getString(iconPathIndex);
                        Long folderId = query.isNull(folderIdIndex) ? null : Long.valueOf(query.getLong(folderIdIndex));
                        int sortOrder = query.getInt(sortOrderIndex);
                        long lastVisitedAt = query.getLong(lastVisitedAtIndex);
                        long createdAt = query.getLong(createdAtIndex);
                        tiles.add(new TileEntity(id, title, url, iconType, iconPath, folderId, sortOrder, lastVisitedAt, createdAt));
                    }
                    return tiles;
                } finally {
                    query.close();
                }
            }
            // Single-tile lookup: it yields a TileEntity or null, never a list.
            case 5: {
                TileDaoImpl daoImpl = this.dao;
                Cursor query = DBUtil.query(daoImpl.database, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int iconTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "iconType");
                    int iconPathIndex = CursorUtil.getColumnIndexOrThrow(query, "iconPath");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(query, "folderId");
                    int sortOrderIndex = CursorUtil.getColumnIndexOrThrow(query, "sortOrder");
                    int lastVisitedAtIndex = CursorUtil.getColumnIndexOrThrow(query, "lastVisitedAt");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
                    TileEntity tile;
                    // Only the first row is read; when no row matches, e.g. getTileById(42) with
                    // no tile 42, the result is null.
                    if (query.moveToFirst()) {
                        long id = query.getLong(idIndex);
                        String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                        String url = query.isNull(urlIndex) ? null : query.getString(urlIndex);
                        String iconType = query.isNull(iconTypeIndex) ? null : query.getString(iconTypeIndex);
                        String iconPath = query.isNull(iconPathIndex) ? null : query.getString(iconPathIndex);
                        Long folderId = query.isNull(folderIdIndex) ? null : Long.valueOf(query.getLong(folderIdIndex));
                        int sortOrder = query.getInt(sortOrderIndex);
                        long lastVisitedAt = query.getLong(lastVisitedAtIndex);
                        long createdAt = query.getLong(createdAtIndex);
                        tile = new TileEntity(id, title, url, iconType, iconPath, folderId, sortOrder, lastVisitedAt, createdAt);
                    } else {
                        tile = null;
                    }
                    return tile;
                } finally {
                    query.close();
                    this.statement.release();
                }
            }
            // MAX(sortOrder) over no rows still returns one row holding NULL, which the isNull
            // check turns into null; a folder with sortOrders 0, 1 and 4 gives 4.
            case 6: {
                TileDaoImpl daoImpl = this.dao;
                Cursor query = DBUtil.query(daoImpl.database, this.statement, false, null);
                try {
                    Integer value = null;
                    // moveToFirst guards against a result with no row, and isNull against a NULL
                    // aggregate; either case leaves the value null.
                    if (query.moveToFirst() && !query.isNull(0)) {
                        value = Integer.valueOf(query.getInt(0));
                    }
                    return value;
                } finally {
                    query.close();
                    this.statement.release();
                }
            }
            // COUNT(*) for one folder returns a row even when the folder has no tiles, so the
            // result is 0 there rather than null.
            case 7: {
                TileDaoImpl daoImpl = this.dao;
                Cursor query = DBUtil.query(daoImpl.database, this.statement, false, null);
                try {
                    Integer value = null;
                    if (query.moveToFirst() && !query.isNull(0)) {
                        value = Integer.valueOf(query.getInt(0));
                    }
                    return value;
                } finally {
                    query.close();
                    this.statement.release();
                }
            }
            // Count of all tiles; the mapping is the same as kind 7, and null is only possible
            // when no row comes back at all.
            case 8: {
                TileDaoImpl daoImpl = this.dao;
                Cursor query = DBUtil.query(daoImpl.database, this.statement, false, null);
                try {
                    Integer value = null;
                    if (query.moveToFirst() && !query.isNull(0)) {
                        value = Integer.valueOf(query.getInt(0));
                    }
                    return value;
                } finally {
                    query.close();
                    this.statement.release();
                }
            }
            // Column 0 is url; each row adds one entry, so duplicate urls stay duplicated and a
            // NULL url becomes a null entry.
            case 9: {
                TileDaoImpl daoImpl = this.dao;
                Cursor query = DBUtil.query(daoImpl.database, this.statement, false, null);
                try {
                    ArrayList urls = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        urls.add(!query.isNull(0) ? query.getString(0) : null);
                    }
                    return urls;
                } finally {
                    query.close();
                    this.statement.release();
                }
            }
            // Reached by kind 10 (getAllTiles) and by any kind not listed above, always mapping
            // full tile rows and releasing the statement.
            default: {
                TileDaoImpl daoImpl = this.dao;
                Cursor query = DBUtil.query(daoImpl.database, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int iconTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "iconType");
                    int iconPathIndex = CursorUtil.getColumnIndexOrThrow(query, "iconPath");
                    int folderIdIndex = CursorUtil.getColumnIndexOrThrow(query, "folderId");
                    int sortOrderIndex = CursorUtil.getColumnIndexOrThrow(query, "sortOrder");
                    int lastVisitedAtIndex = CursorUtil.getColumnIndexOrThrow(query, "lastVisitedAt");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
                    ArrayList tiles = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        long id = query.getLong(idIndex);
                        String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                        String url = query.isNull(urlIndex) ? null : query.getString(urlIndex);
                        String iconType = query.isNull(iconTypeIndex) ? null : query.getString(iconTypeIndex);
                        String iconPath = query.isNull(iconPathIndex) ? null : query.getString(iconPathIndex);
                        Long folderId = query.isNull(folderIdIndex) ? null : Long.valueOf(query.getLong(folderIdIndex));
                        int sortOrder = query.getInt(sortOrderIndex);
                        long lastVisitedAt = query.getLong(lastVisitedAtIndex);
                        long createdAt = query.getLong(createdAtIndex);
                        tiles.add(new TileEntity(id, title, url, iconType, iconPath, folderId, sortOrder, lastVisitedAt, createdAt));
                    }
                    return tiles;
                } finally {
                    query.close();
                    // As with the other one-shot branches, the release sits in finally, after the
                    // cursor close.
                    this.statement.release();
                }
            }
        }
    }

    // Statements of the observed (Flow) queries are released here rather than after each run
    @Override
    public void finalize() throws Throwable {
        // Runs when the collector reclaims the callable, which for the Flow kinds is after Room
        // stops re-running it; the other kinds skip the release here because call() already handed
        // their statement back.
        int id = this.kind;
        switch (id) {
            case 0:
                this.statement.release();
                break;
            case 2:
                this.statement.release();
                break;
            case 4:
                this.statement.release();
                break;
            default:
                super.finalize();
        }
    }
}
