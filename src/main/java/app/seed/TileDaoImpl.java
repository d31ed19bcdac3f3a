/*
 * Serves every read and write on the tiles table by building a Room query or task object and
 * handing it to Room's coroutine helpers, all against the one AppDatabase passed in. Reads acquire
 * a RoomSQLiteQuery, bind any id, and pass it to TileQueryCallable with a kind number that picks
 * how the cursor is mapped and who releases the statement. Methods returning a Flow use
 * CoroutinesRoom.createFlow on the tiles table, so their query runs again and re-emits after any
 * write to that table. Single writes go through CoroutinesRoom.execute with a transaction flag,
 * while multi-row moves and reorders go through withTransaction.
 */
package app.seed;

import android.os.CancellationSignal;

import androidx.room.RoomSQLiteQuery;

import com.tordarix.tiles.tiles.data.AppDatabase;
import com.tordarix.tiles.tiles.data.TileDao;
import com.tordarix.tiles.tiles.data.TileEntity;

import java.util.ArrayList;
import java.util.List;
import androidx.room.RoomDatabaseKt;
import androidx.room.CoroutinesRoom;

public final class TileDaoImpl implements TileDao {

    /**
     * The one database every query, task and adapter below is built against; the helpers read it
     * back through this field.
     */
    public final AppDatabase database;

    public final EntityInsertAdapter insertionAdapter;
    public final EntityDeleteOrUpdateAdapter updateAdapter;
    public final EntityDeleteOrUpdateAdapter deleteAdapter;

    public final TileFolderStatements sharedStatement2;
    public final TileFolderStatements sharedStatement3;
    public final TileFolderStatements sharedStatement4;
    public final TileFolderStatements sharedStatement5;
    public final TileFolderStatements sharedStatement6;

    @Override
    public kotlinx.coroutines.flow.Flow observeFolderTiles() {
        // Covers tiles in any folder at once, so tiles of different folders interleave by
        // sortOrder; id breaks ties, e.g. two tiles with sortOrder 0 and ids 5 and 3 come out as
        // 3, then 5.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tiles WHERE folderId IS NOT NULL ORDER BY sortOrder ASC, id ASC", 0);

        String[] tables = {"tiles"};

        // The query re-runs whenever Room sees the tiles table invalidated; kind 4 leaves the
        // statement unreleased so every re-run can reuse it.
        return CoroutinesRoom.createFlow(database, false, tables, new TileQueryCallable(this, statement, 4));
    }

    @Override
    public kotlinx.coroutines.flow.Flow observeTopLevelTiles() {
        // IS NULL is required here because folderId = NULL is never true in SQL and would match no
        // rows.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tiles WHERE folderId IS NULL ORDER BY sortOrder ASC, id ASC", 0);

        String[] tables = {"tiles"};

        return CoroutinesRoom.createFlow(database, false, tables, new TileQueryCallable(this, statement, 0));
    }

    @Override
    public kotlinx.coroutines.flow.Flow getTilesByFolder(long folderId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tiles WHERE folderId = ? ORDER BY sortOrder ASC, id ASC", 1);
        // The folder id is bound once, before the Flow is built, and stays bound for every later
        // re-run of this statement.
        statement.bindLong(1, folderId);

        String[] tables = {"tiles"};

        return CoroutinesRoom.createFlow(database, false, tables, new TileQueryCallable(this, statement, 2));
    }

    /**
     * Each helper gets the same database plus a selector number that picks its variant, so the
     * numbers must stay in step with the helper classes.
     */
    public TileDaoImpl(AppDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertAdapter(database, 1);
        this.updateAdapter = new EntityDeleteOrUpdateAdapter(database, 2);
        this.deleteAdapter = new EntityDeleteOrUpdateAdapter(database, 3);
        
        this.sharedStatement2 = new TileFolderStatements(database, 2);
        this.sharedStatement3 = new TileFolderStatements(database, 3);
        this.sharedStatement4 = new TileFolderStatements(database, 4);
        this.sharedStatement5 = new TileFolderStatements(database, 5);
        this.sharedStatement6 = new TileFolderStatements(database, 6);
    }

    @Override
    public Object delete(TileEntity tile, kotlin.coroutines.Continuation continuation) {
        // Passing true makes Room run the task inside a transaction; the result reaches the caller
        // through the continuation.
        return CoroutinesRoom.execute(database, true, new TileWriteTask(this, tile, 0), continuation);
    }

    @Override
    public Object moveToTopLevel(List tiles, kotlin.coroutines.Continuation continuation) {
        // withTransaction runs the whole block in one suspending transaction, so the block's
        // separate statements commit or roll back together.
        return RoomDatabaseKt.withTransaction(database, new SeedBlock(this, tiles, 1), continuation);
    }

    @Override
    public Object update(TileEntity tile, kotlin.coroutines.Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new TileWriteTask(this, tile, 1), continuation);
    }

    @Override
    public Object updateTitle(long tileId, String title, kotlin.coroutines.Continuation continuation) {
        // RowUpdater serves both this method (selector 2, a title) and moveToFolder (selector 1, a
        // folder id), so the selector decides which column changes.
        return CoroutinesRoom.execute(database, true, new RowUpdater(this, title, tileId, 2), continuation);
    }

    @Override
    public Object updateIconPaths(ArrayList entities, String domain, kotlin.coroutines.Continuation continuation) {
        // The domain argument lands in the callable's iconPath field and is written into the
        // iconPath column of every listed tile.
        return CoroutinesRoom.execute(database, true, new TileIconUpdateCallable(this, entities, domain), continuation);
    }

    @Override
    public Object updateSortOrder(long tileId, int newOrder, kotlin.coroutines.Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new ColumnUpdateTask(this, newOrder, tileId, 1), continuation);
    }

    @Override
    public Object deleteInFolder(long tileId, kotlin.coroutines.Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new FolderLongUpdateTask(this, tileId, 0), continuation);
    }

    @Override
    public Object updateIconPath(long tileId, String path, kotlin.coroutines.Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new FaviconUpdateTask(this, path, tileId), continuation);
    }

    @Override
    public Object moveToFolder(long tileId, Long folderId, kotlin.coroutines.Continuation continuation) {
        // folderId is a boxed Long and may be null, which RowUpdater receives unchanged.
        return CoroutinesRoom.execute(database, true, new RowUpdater(this, folderId, tileId, 1), continuation);
    }

    @Override
    public Object reorderInFolder(long folderId, List orderedTileIds, kotlin.coroutines.Continuation continuation) {
        // The block gets the folder id and the id list, and runs inside one transaction like the
        // other multi-row writes.
        return RoomDatabaseKt.withTransaction(database, new SeedFolderBlock(this, folderId, orderedTileIds), continuation);
    }

    @Override
    public Object getTopLevelTiles(kotlin.coroutines.Continuation continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tiles WHERE folderId IS NULL ORDER BY sortOrder ASC, id ASC", 0);
        // One-shot reads pass a fresh CancellationSignal so that cancelling the coroutine can stop
        // the query; kind 1 releases the statement once it has run.
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new TileQueryCallable(this, statement, 1), continuation);
    }

    @Override
    public Object getMaxSortOrder(long folderId, kotlin.coroutines.Continuation continuation) {
        // MAX over a folder with no tiles yields a NULL row, which kind 6 maps to null; for
        // sortOrders 0, 1 and 4 the result is 4.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(sortOrder) FROM tiles WHERE folderId = ?", 1);
        statement.bindLong(1, folderId);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new TileQueryCallable(this, statement, 6), continuation);
    }

    @Override
    public Object getTilesInFolder(long basedOn, kotlin.coroutines.Continuation continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tiles WHERE folderId = ? ORDER BY sortOrder ASC, id ASC", 1);
        statement.bindLong(1, basedOn);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new TileQueryCallable(this, statement, 3), continuation);
    }

    @Override
    public Object getTileById(long tileId, kotlin.coroutines.Continuation continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tiles WHERE id = ?", 1);
        statement.bindLong(1, tileId);
        // Kind 5 returns the first matching row as a TileEntity, or null when no tile has this id.
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new TileQueryCallable(this, statement, 5), continuation);
    }

    @Override
    public Object updateSortOrders(List entities, kotlin.coroutines.Continuation continuation) {
        return RoomDatabaseKt.withTransaction(database, new SeedBlock(this, entities, 0), continuation);
    }

    @Override
    public Object countInFolder(long folderId, kotlin.coroutines.Continuation continuation) {
        // COUNT(*) always yields one row, so an empty folder gives 0 rather than null.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM tiles WHERE folderId = ?", 1);
        statement.bindLong(1, folderId);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new TileQueryCallable(this, statement, 7), continuation);
    }

    @Override
    public Object getAllUrls(kotlin.coroutines.Continuation continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT url FROM tiles", 0);
        // Kind 9 returns one entry per row, keeping duplicate urls and turning NULL urls into null
        // entries.
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new TileQueryCallable(this, statement, 9), continuation);
    }

    @Override
    public Object getAllTiles(kotlin.coroutines.Continuation continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tiles", 0);
        // No ORDER BY, so the list comes back in whatever order SQLite returns rows, unlike the
        // folder and top-level queries.
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new TileQueryCallable(this, statement, 10), continuation);
    }

    @Override
    public Object getTileCount(kotlin.coroutines.Continuation continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM tiles", 0);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new TileQueryCallable(this, statement, 8), continuation);
    }

    @Override
    public Object insert(TileEntity tile, kotlin.coroutines.Continuation continuation) {
        // Same TileWriteTask class as delete and update; selector 2 picks the insert path.
        return CoroutinesRoom.execute(database, true, new TileWriteTask(this, tile, 2), continuation);
    }
}
