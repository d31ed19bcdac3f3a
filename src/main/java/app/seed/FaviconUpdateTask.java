/*
 * Writes a three-parameter update through TileDaoImpl.sharedStatement6 inside a transaction and
 * returns Unit.INSTANCE: parameter 1 is the fixed type "FAVICON", parameter 2 the url and
 * parameter 3 the id.
 */
package app.seed;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.tordarix.tiles.tiles.data.AppDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

/** @noinspection ALL*/
@SuppressWarnings({"unchecked", "deprecation"})
public final class FaviconUpdateTask implements Callable<Object> {
  public final TileDaoImpl tileDaoImpl;

  public final String type;

  public final String url;

  public final long id;

  public FaviconUpdateTask(TileDaoImpl tileDaoImpl, String url, long id) {
    this.tileDaoImpl = tileDaoImpl;
    this.type = "FAVICON";
    this.url = url;
    this.id = id;
  }

  @Override
  public final Object call() {
    final TileDaoImpl tileDaoImpl_1 = this.tileDaoImpl;
    final AppDatabase db = tileDaoImpl_1.database;
    final SupportSQLiteStatement _stmt = tileDaoImpl_1.sharedStatement6.acquire();
    if (type == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, type);
    }
    // A null url is bound as SQL NULL because bindString does not accept null.
    if (url == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, url);
    }
    _stmt.bindLong(3, id);
    try {
      db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      // Released in finally so the statement returns to TileDaoImpl even if the update throws.
      tileDaoImpl_1.sharedStatement6.release(_stmt);
    }
    return Unit.INSTANCE;
  }
}
