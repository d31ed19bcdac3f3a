/*
 * Runs one two-parameter update on a prepared statement and returns Unit.INSTANCE, for use as a
 * Room write callable. typeValue picks whose statement is used: 0 takes
 * FolderDaoImpl.sortOrderStatement, 1 takes TileDaoImpl.sharedStatement2, and any other value
 * takes the statements of a DatabaseHolder together with its database. In every branch intValue
 * binds to parameter 1 and value to parameter 2, the update runs inside a transaction, and the
 * statement is released afterward.
 */
package app.seed;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.tordarix.tiles.tiles.data.AppDatabase;

import app.download.DatabaseHolder;

import java.util.concurrent.Callable;

import kotlin.Unit;

/** @noinspection ALL*/
@SuppressWarnings({"unchecked", "deprecation"})
public final class ColumnUpdateTask implements Callable<Object> {
  public final int typeValue;

  // Owner of the statement, cast according to typeValue, so pairing an owner with the wrong
  // typeValue fails with ClassCastException.
  public final Object value_1;

  public final int intValue;

  public final long value;

  public ColumnUpdateTask(Object _this, int intValue, long value, int typeValue) {this.typeValue = typeValue; this.value_1 = _this; this.intValue = intValue; this.value = value;}

  @Override
  public final Object call() {
    switch (typeValue) {
      case 0:
        {
          final FolderDaoImpl folderDaoImpl = (FolderDaoImpl) value_1;
          final AppDatabase db = folderDaoImpl.database;
          final SupportSQLiteStatement _stmt = folderDaoImpl.sortOrderStatement.acquire();
          // For example FolderDaoImpl.updateSortOrder(42, 3) builds this task with intValue 3 and
          // value 42, so parameter 1 gets 3 and parameter 2 gets 42.
          _stmt.bindLong(1, intValue);
          _stmt.bindLong(2, value);
          try {
            db.beginTransaction();
            try {
              _stmt.executeUpdateDelete();
              // Marking success before endTransaction is what commits; if executeUpdateDelete
              // throws, this is skipped and the transaction rolls back.
              db.setTransactionSuccessful();
            } finally {
              db.endTransaction();
            }
          } finally {
            // The release sits in the outer finally so the shared statement goes back to its owner
            // even when the update or the transaction throws.
            folderDaoImpl.sortOrderStatement.release(_stmt);
          }
          return Unit.INSTANCE;
        }
      case 1:
        {
          final TileDaoImpl tileDaoImpl = (TileDaoImpl) value_1;
          final AppDatabase db = tileDaoImpl.database;
          final SupportSQLiteStatement _stmt = tileDaoImpl.sharedStatement2.acquire();
          _stmt.bindLong(1, intValue);
          _stmt.bindLong(2, value);
          try {
            db.beginTransaction();
            try {
              _stmt.executeUpdateDelete();
              db.setTransactionSuccessful();
            } finally {
              db.endTransaction();
            }
          } finally {
            tileDaoImpl.sharedStatement2.release(_stmt);
          }
          return Unit.INSTANCE;
        }
      default:
      {
        final DatabaseHolder _this = (DatabaseHolder) value_1;
        final TileFolderStatements statements = (TileFolderStatements) _this.statements;
        final AppDatabase db = (AppDatabase) _this.database;
        final SupportSQLiteStatement _stmt = statements.acquire();
        _stmt.bindLong(1, intValue);
        _stmt.bindLong(2, value);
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
