/*
 * Implements FolderDao on Room for the folders table. Reads build a RoomSQLiteQuery and hand it to
 * FolderQueryCallable, either once through CoroutinesRoom.execute or as a Flow through
 * CoroutinesRoom.createFlow. Writes wrap one statement or adapter call in a Callable task
 * (ColumnUpdateTask, FolderWriteTask, RowUpdater) run with the transaction flag set; those tasks
 * read the adapters and statements held in this object's fields, so the constructor must set those
 * fields before any call.
 */
package app.seed;

import android.os.CancellationSignal;

import androidx.room.RoomSQLiteQuery;

import com.tordarix.tiles.tiles.data.AppDatabase;
import com.tordarix.tiles.tiles.data.FolderDao;
import com.tordarix.tiles.tiles.data.FolderEntity;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import androidx.room.RoomDatabaseKt;
import androidx.room.CoroutinesRoom;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FolderDaoImpl implements FolderDao {
  public final AppDatabase database;

  // Used by FolderWriteTask case 0 to insert a folder and return its row id.
  public final EntityInsertAdapter insertAdapter;

  // Used by FolderWriteTask case 1 to delete a folder.
  public final EntityDeleteOrUpdateAdapter deleteAdapter;

  // Acquired and released by ColumnUpdateTask case 0, which binds the sort order to parameter 1
  // and the id to parameter 2.
  public final TileFolderStatements sortOrderStatement;

  public final TileFolderStatements touchStatement;

  public FolderDaoImpl(AppDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertAdapter(database, 0);
    this.deleteAdapter = new EntityDeleteOrUpdateAdapter(database, 0);
    // constructed but not kept
    new EntityDeleteOrUpdateAdapter(database, 1);
    this.sortOrderStatement = new TileFolderStatements(database, 0);
    this.touchStatement = new TileFolderStatements(database, 1);
  }

  @Override
  public final Object getAllFolders(Continuation $completion) {
    // id as the second key gives a fixed order among folders with equal sortOrder.
    final String _sql = "SELECT * FROM folders ORDER BY sortOrder ASC, id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal cancellationSignal = new CancellationSignal();
    // The false flag runs the read without opening a transaction; the cancellation signal lets
    // Room interrupt the query if the calling coroutine is cancelled.
    return CoroutinesRoom.execute(database, false, cancellationSignal, new FolderQueryCallable(this, _statement, 1), $completion);
  }

  @Override
  public final kotlinx.coroutines.flow.Flow observeFolders() {
    final String _sql = "SELECT * FROM folders ORDER BY sortOrder ASC, id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow runs the query again each time Room reports a change to the folders table.
    return CoroutinesRoom.createFlow(database, false, new String[] {"folders"}, new FolderQueryCallable(this, _statement, 0));
  }

  @Override
  public final Object updateTitle(long id, String name, Continuation $completion) {
    return CoroutinesRoom.execute(database, true, new RowUpdater(this, name, id, 0), $completion);
  }

  // withTransaction puts every folder's write in one transaction, so a failure part way leaves all
  // sort orders as they were.
  @Override
  public final Object updateSortOrders(java.util.List ids, Continuation $completion) {
    // Opcode 2 falls to SeedBlock's default case, which stores each folder's sortOrder.
    return RoomDatabaseKt.withTransaction(database, new SeedBlock(this, ids, 2), $completion);
  }

  @Override
  public final Object getFolder(long id, Continuation $completion) {
    final String _sql = "SELECT * FROM folders WHERE id = ?";
    // The argument count 1 matches the single ? placeholder bound next.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(database, false, cancellationSignal, new FolderQueryCallable(this, _statement, 3), $completion);
  }

  @Override
  public final Object updateSortOrder(long id, int sortOrder, Continuation $completion) {
    // ColumnUpdateTask takes (owner, intValue, value, typeValue), so sortOrder goes in before id
    // here.
    return CoroutinesRoom.execute(database, true, new ColumnUpdateTask(this, sortOrder, id, 0), $completion);
  }

  @Override
  public final Object delete(FolderEntity entity, Continuation $completion) {
    return CoroutinesRoom.execute(database, true, new FolderWriteTask(this, 1, entity), $completion);
  }

  @Override
  public final Object insert(FolderEntity entity, Continuation $completion) {
    // Resumes the caller with the Long row id that insertAdapter returns.
    return CoroutinesRoom.execute(database, true, new FolderWriteTask(this, 0, entity), $completion);
  }

  @Override
  public final kotlinx.coroutines.flow.Flow getFolderById(long id) {
    final String _sql = "SELECT * FROM folders WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(database, false, new String[] {"folders"}, new FolderQueryCallable(this, _statement, 2));
  }
}
