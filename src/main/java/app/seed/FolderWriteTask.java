/*
 * Performs one insert or delete through an entity adapter inside a transaction. typeValue 0
 * inserts a FolderEntity with FolderDaoImpl.insertAdapter and returns its Long row id, 1 deletes a
 * FolderEntity with FolderDaoImpl.deleteAdapter and returns Unit.INSTANCE, and any other value
 * inserts a DownloadEntity through a DatabaseHolder's insertAdapter and returns that id.
 */
package app.seed;

import com.tordarix.tiles.download.DownloadEntity;
import com.tordarix.tiles.tiles.data.AppDatabase;
import com.tordarix.tiles.tiles.data.FolderEntity;

import app.download.DatabaseHolder;

import java.util.concurrent.Callable;

import kotlin.Unit;

/** @noinspection ALL*/
@SuppressWarnings({"unchecked", "deprecation"})
public final class FolderWriteTask implements Callable<Object> {
  public final int typeValue;

  // Owner of the adapter: a FolderDaoImpl for 0 and 1, a DatabaseHolder otherwise.
  public final Object value;

  // The entity, cast to FolderEntity or DownloadEntity to match typeValue.
  public final Object value_1;

  public FolderWriteTask(Object _this, int typeValue, Object value_1) {this.typeValue = typeValue; this.value = _this; this.value_1 = value_1;}

  @Override
  public final Object call() {
    switch (typeValue) {
      case 0:
        {
          final FolderDaoImpl folderDaoImpl = (FolderDaoImpl) value;
          final AppDatabase db = folderDaoImpl.database;
          db.beginTransaction();
          try {
            final Long _result = folderDaoImpl.insertAdapter.insertAndReturnId((FolderEntity) value_1);
            db.setTransactionSuccessful();
            // The return is inside try, so the finally still ends, and so commits, the transaction
            // before the id reaches the caller.
            return _result;
          } finally {
            db.endTransaction();
          }
        }
      case 1:
        {
          final FolderDaoImpl folderDaoImpl = (FolderDaoImpl) value;
          final AppDatabase db_1 = folderDaoImpl.database;
          db_1.beginTransaction();
          try {
            folderDaoImpl.deleteAdapter.handle((FolderEntity) value_1);
            db_1.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db_1.endTransaction();
          }
        }
      default:
      {
        final DatabaseHolder _this = (DatabaseHolder) value;
        final AppDatabase db_2 = (AppDatabase) _this.database;
        db_2.beginTransaction();
        try {
          final Long _result_1 = ((EntityInsertAdapter) _this.insertAdapter).insertAndReturnId((DownloadEntity) value_1);
          db_2.setTransactionSuccessful();
          return _result_1;
        } finally {
          db_2.endTransaction();
        }
      }
    }
  }
}
