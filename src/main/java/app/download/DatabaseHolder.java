/*
 * Implements the downloads DAO on Room. Each method builds its SQL or picks a task object and
 * hands it to CoroutinesRoom: execute for one-shot suspend calls, and createFlow for the observed
 * list. All four writes run with the transaction flag true and all three reads with it false. The
 * insert adapter and statement objects are created once in the constructor and are public, so code
 * given this holder can reach them.
 */
package app.download;

import android.os.CancellationSignal;

import androidx.room.RoomSQLiteQuery;

import app.seed.ColumnUpdateTask;
import app.seed.EntityInsertAdapter;
import app.seed.FolderLongUpdateTask;
import app.seed.FolderWriteTask;
import app.seed.TileFolderStatements;

import com.tordarix.tiles.download.DownloadDao;
import com.tordarix.tiles.download.DownloadEntity;
import com.tordarix.tiles.tiles.data.AppDatabase;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import androidx.room.CoroutinesRoom;
import androidx.room.util.StringUtil;

/**
 * The downloads DAO over the downloads table, built once by AppDatabase_Impl. Writes go through the
 * shared task classes (kind 2 insert, statements 7, 8 and 10), reads through EntityQueryCallable.
 */
public final class DatabaseHolder implements DownloadDao {
    public final AppDatabase database;
    public final EntityInsertAdapter insertAdapter;
    public final TileFolderStatements statement;
    public final TileFolderStatements statements;
    public final TileFolderStatements idStatements;

    public DatabaseHolder(AppDatabase database) {
        this.database = database;
        // Each helper gets its own kind number and is built once per holder, not on every call.
        this.insertAdapter = new EntityInsertAdapter(database, 2);
        this.statement = new TileFolderStatements(database, 7);
        this.statements = new TileFolderStatements(database, 8);
        this.idStatements = new TileFolderStatements(database, 10);
    }

    @Override
    public Object insert(DownloadEntity entity, Continuation continuation) {
        // The second argument true runs the insert inside a transaction.
        return CoroutinesRoom.execute(database, true, new FolderWriteTask(this, 2, entity), continuation);
    }

    @Override
    public Flow observeDownloads() {
        // Newest rows come first; id DESC breaks ties between rows with the same createdAt.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM downloads ORDER BY createdAt DESC, id DESC", 0);
        // createFlow watches the downloads table given here and emits a fresh list after each
        // change to it.
        return CoroutinesRoom.createFlow(database, false, new String[] {"downloads"}, new EntityQueryCallable(this, query, 0));
    }

    @Override
    public Object getEntities(Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM downloads ORDER BY createdAt DESC, id DESC", 0);
        // Same query as the flow, but read once. The CancellationSignal lets the query stop if the
        // coroutine is cancelled.
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new EntityQueryCallable(this, query, 1), continuation);
    }

    @Override
    public Object findLatest(String url, List statuses, Continuation continuation) {
        StringBuilder sql = new StringBuilder("SELECT * FROM downloads WHERE url = ? AND status IN (");
        // One placeholder per status. For example, statuses [1, 2] give "status IN (?,?)" and
        // three bind arguments in all.
        StringUtil.appendPlaceholders(sql, statuses.size());
        sql.append(") ORDER BY id DESC LIMIT 1");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), 1 + statuses.size());
        // The URL takes index 1, so the statuses are bound from index 2 in the list's order.
        query.bindString(1, url);
        int index = 2;
        for (Object status : statuses) {
            // Each element must be an Integer, or the cast throws a ClassCastException.
            query.bindLong(index++, ((Integer) status).longValue());
        }
        // LIMIT 1 with id DESC returns only the most recently inserted matching row.
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new EntityQueryCallable(this, query, 2), continuation);
    }

    @Override
    public Object updateProgress(long managerId, int status, long total, String uri, long finishedAt, Continuation continuation) {
        // UpdateStatusCallable binds its arguments in the statement's order: status, totalBytes,
        // savedUri, finishedAt, managerId.
        return CoroutinesRoom.execute(database, true, new UpdateStatusCallable(this, status, total, uri, finishedAt, managerId), continuation);
    }

    @Override
    public Object updateEntityStatus(long managerId, int status, Continuation continuation) {
        // Runs inside a transaction, like the other writes.
        return CoroutinesRoom.execute(database, true, new ColumnUpdateTask(this, status, managerId, 2), continuation);
    }

    @Override
    public Object deleteById(long id, Continuation continuation) {
        // Deletes by the row id, not by managerId, which the update methods use.
        return CoroutinesRoom.execute(database, true, new FolderLongUpdateTask(this, id, 1), continuation);
    }
}
