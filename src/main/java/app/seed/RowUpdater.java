/*
 * Performs a single-row update through a shared statement chosen by kind. Kind 0 uses the folder
 * DAO's touchStatement with a String value, 1 uses the tile DAO's sharedStatement3 with a Long,
 * and any other kind uses the tile DAO's sharedStatement4 with a String. The owner must be the DAO
 * class that kind expects and the value must have the matching type, or the casts throw
 * ClassCastException.
 */
package app.seed;

import com.tordarix.tiles.tiles.data.AppDatabase;

import java.util.concurrent.Callable;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

/** Binds a nullable value and a row id to a shared update statement and runs it in a transaction. */
public final class RowUpdater implements Callable<Unit> {
  public final int kind;

  /**
   * Either a FolderDaoImpl or a TileDaoImpl depending on kind; it supplies both the shared
   * statement and the database.
   */
  public final Object owner;

  public final long id;

  public final Object value;

  public RowUpdater(Object owner, Object value, long id, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.value = value;
    this.id = id;
  }

  @Override
  public final Unit call() {
    switch (kind) {
      case 0 -> {
        final SharedSQLiteStatement _stmtRelease = ((FolderDaoImpl) this.owner).touchStatement;
        final AppDatabase appDatabase = ((FolderDaoImpl) this.owner).database;
        // acquire hands out the shared compiled statement, so it must be paired with the release
        // in the outer finally. That release runs even when the update or the transaction throws.
        final SupportSQLiteStatement _stmt = _stmtRelease.acquire();
        int _argIndex = 1;
        String _tmp = (String) this.value;
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // The id is bound at position 2, so the shared statement must take the new value as its
        // first parameter and the row id as its second.
        _stmt.bindLong(_argIndex, id);
        try {
          appDatabase.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // endTransaction commits only if setTransactionSuccessful ran, so an exception from
            // executeUpdateDelete rolls the update back before it propagates. An id that matches
            // no row changes nothing and still returns Unit.
            appDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            appDatabase.endTransaction();
          }
        } finally {
          _stmtRelease.release(_stmt);
        }
      }
      case 1 -> {
        final SharedSQLiteStatement _stmtRelease = ((TileDaoImpl) this.owner).sharedStatement3;
        final AppDatabase appDatabase = ((TileDaoImpl) this.owner).database;
        final SupportSQLiteStatement _stmt = _stmtRelease.acquire();
        int _argIndex = 1;
        Long _tmp = (Long) this.value;
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          appDatabase.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            appDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            appDatabase.endTransaction();
          }
        } finally {
          _stmtRelease.release(_stmt);
        }
      }
      default -> {
        final SharedSQLiteStatement _stmtRelease = ((TileDaoImpl) this.owner).sharedStatement4;
        final AppDatabase appDatabase = ((TileDaoImpl) this.owner).database;
        final SupportSQLiteStatement _stmt = _stmtRelease.acquire();
        int _argIndex = 1;
        String _tmp = (String) this.value;
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          appDatabase.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            appDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            appDatabase.endTransaction();
          }
        } finally {
          _stmtRelease.release(_stmt);
        }
      }
    }
  }
}
