/*
 * Runs a one-parameter update, binding value to parameter 1, inside a transaction and returns
 * Unit.INSTANCE. t picks the statement: 0 takes TileDaoImpl.sharedStatement5, and any other value
 * takes the idStatements of a DatabaseHolder, whose database field supplies the transaction. The
 * statement is released in a finally block after the transaction ends, so it goes back to its
 * owner even if the update fails.
 */
package app.seed;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.tordarix.tiles.tiles.data.AppDatabase;

import app.download.DatabaseHolder;

import java.util.concurrent.Callable;

import kotlin.Unit;

/** @noinspection ALL*/
@SuppressWarnings({"unchecked", "deprecation"})
public final class FolderLongUpdateTask implements Callable<Object> {
  public final int t;

  // Cast according to t: a TileDaoImpl is needed for 0 and a DatabaseHolder for anything else.
  public final Object value_1;

  public final long value;

  public FolderLongUpdateTask(Object _this, long value, int typeValue) {this.t = typeValue; this.value_1 = _this; this.value = value;}

  @Override
  public final Object call() {
    switch (t) {
      case 0:
        {
          final TileDaoImpl tileDaoImpl = (TileDaoImpl) value_1;
          final AppDatabase db = tileDaoImpl.database;
          final SupportSQLiteStatement _stmt = tileDaoImpl.sharedStatement5.acquire();
          _stmt.bindLong(1, value);
          try {
            db.beginTransaction();
            try {
              _stmt.executeUpdateDelete();
              // Skipped when the update throws, so endTransaction rolls back instead of
              // committing.
              db.setTransactionSuccessful();
            } finally {
              db.endTransaction();
            }
          } finally {
            tileDaoImpl.sharedStatement5.release(_stmt);
          }
          return Unit.INSTANCE;
        }
      default:
      {
        final DatabaseHolder _this = (DatabaseHolder) value_1;
        final TileFolderStatements statements = (TileFolderStatements) _this.idStatements;
        final AppDatabase db = (AppDatabase) _this.database;
        final SupportSQLiteStatement _stmt = statements.acquire();
        _stmt.bindLong(1, value);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
          } finally {
            db.endTransaction();
          }
        } finally {
          statements.release(_stmt);
        }
        return Unit.INSTANCE;
      }
    }
  }
}
