/*
 * Runs a prepared folder query on the DAO's database and maps each row to a FolderEntity, in one
 * of four modes chosen by the kind given at construction. Kinds 0 and 1 return every row as a list
 * in cursor order. Kinds 2 and 3 return only the first row, or null when the query yields none.
 * All four close the cursor in a finally block, and kinds 1 and 3 also release the RoomSQLiteQuery
 * there, after which the query object is handed back to Room.
 */
package app.seed;

import android.database.Cursor;

import com.tordarix.tiles.tiles.data.FolderEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

/** Reads folder rows; kinds 0 and 2 release their query on finalization instead of after the read. */
public final class FolderQueryCallable implements Callable<Object> {
  /**
   * 0 and 1 build a list and 2 and 3 a single entity; 1 and 3 also release the query after
   * reading.
   */
  public final int kind;

  /**
   * Only its database field is used, as the database the query runs against.
   */
  public final FolderDaoImpl dao;

  /**
   * Holds the SQL and its bound arguments. The mapping code requires the result to include the id,
   * name, coverTileId, sortOrder and createdAt columns.
   */
  public final RoomSQLiteQuery query;

  public FolderQueryCallable(FolderDaoImpl dao, RoomSQLiteQuery query, int kind) {
    this.kind = kind;
    this.dao = dao;
    this.query = query;
  }

  @Override
  public final Object call() {
    switch (kind) {
      case 0 -> {
        // DBUtil.query runs the query without copying the cursor and without a cancellation
        // signal, on whatever thread calls call.
        final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
        try {
          // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws IllegalArgumentException if the result lacks any of the five columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverTileId = CursorUtil.getColumnIndexOrThrow(_cursor, "coverTileId");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          // The list is presized to the cursor's row count, and an empty result gives an empty
          // list, not null.
          final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            // name and coverTileId are read as Java null when the column holds NULL. coverTileId
            // needs the check because getLong would turn NULL into 0. id, sortOrder and createdAt
            // are read as primitives with no NULL check.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Long _tmpCoverTileId;
            if (_cursor.isNull(_cursorIndexOfCoverTileId)) {
              _tmpCoverTileId = null;
            } else {
              _tmpCoverTileId = _cursor.getLong(_cursorIndexOfCoverTileId);
            }
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            // Arguments go in the order id, name, coverTileId, sortOrder, createdAt, the same
            // order as the columns in the folder insert and update statements.
            _item = new FolderEntity(_tmpId,_tmpName,_tmpCoverTileId,_tmpSortOrder,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
      case 1 -> {
        final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverTileId = CursorUtil.getColumnIndexOrThrow(_cursor, "coverTileId");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Long _tmpCoverTileId;
            if (_cursor.isNull(_cursorIndexOfCoverTileId)) {
              _tmpCoverTileId = null;
            } else {
              _tmpCoverTileId = _cursor.getLong(_cursorIndexOfCoverTileId);
            }
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item = new FolderEntity(_tmpId,_tmpName,_tmpCoverTileId,_tmpSortOrder,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query is released right after the cursor closes, so it goes back to Room whether
          // the read succeeded or threw.
          query.release();
        }
      }
      case 2 -> {
        final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverTileId = CursorUtil.getColumnIndexOrThrow(_cursor, "coverTileId");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final FolderEntity _result;
          // moveToFirst reads only the first row. Any later rows are ignored, and a query with no
          // rows yields null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Long _tmpCoverTileId;
            if (_cursor.isNull(_cursorIndexOfCoverTileId)) {
              _tmpCoverTileId = null;
            } else {
              _tmpCoverTileId = _cursor.getLong(_cursorIndexOfCoverTileId);
            }
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result = new FolderEntity(_tmpId,_tmpName,_tmpCoverTileId,_tmpSortOrder,_tmpCreatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
      default -> {
        final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverTileId = CursorUtil.getColumnIndexOrThrow(_cursor, "coverTileId");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final FolderEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Long _tmpCoverTileId;
            if (_cursor.isNull(_cursorIndexOfCoverTileId)) {
              _tmpCoverTileId = null;
            } else {
              _tmpCoverTileId = _cursor.getLong(_cursorIndexOfCoverTileId);
            }
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result = new FolderEntity(_tmpId,_tmpName,_tmpCoverTileId,_tmpSortOrder,_tmpCreatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Like kind 1, this kind hands the query back as soon as the single-row read finishes.
          query.release();
        }
      }
    }
  }

  @Override
  public void finalize() throws Throwable {
    // Kinds 1 and 3 already release the query at the end of call, so here they only run the
    // inherited finalize.
    switch (kind) {
      case 0 -> query.release();
      case 2 -> query.release();
      default -> super.finalize();
    }
  }
}
