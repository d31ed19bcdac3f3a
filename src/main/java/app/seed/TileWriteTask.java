/*
 * Applies one TileEntity write through a TileDaoImpl adapter inside a transaction, chosen by t: 0
 * calls updateAdapter.handle and 1 calls deleteAdapter.handle, both returning Unit.INSTANCE, and
 * any other value inserts through insertionAdapter and returns the new Long row id. Each branch
 * begins the transaction, marks it successful only after the adapter call returns, and ends it in
 * finally.
 */
package app.seed;

import com.tordarix.tiles.tiles.data.AppDatabase;
import com.tordarix.tiles.tiles.data.TileEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

/** @noinspection ALL*/
@SuppressWarnings({"unchecked", "deprecation"})
public final class TileWriteTask implements Callable<Object> {
  public final int t;

  public final TileDaoImpl tileDaoImpl;

  public final TileEntity tileEntity;

  public TileWriteTask(TileDaoImpl tileDaoImpl, TileEntity tileEntity, int opcode) {this.t = opcode; this.tileDaoImpl = tileDaoImpl; this.tileEntity = tileEntity;}

  @Override
  public final Object call() {
    switch (t) {
      case 0:
        {
          final TileDaoImpl tileDaoImpl_1 = this.tileDaoImpl;
          final AppDatabase db = tileDaoImpl_1.database;
          db.beginTransaction();
          try {
            tileDaoImpl_1.updateAdapter.handle(tileEntity);
            // If handle throws, this line is skipped and endTransaction rolls the change back.
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        }
      case 1:
        {
          final TileDaoImpl tileDaoImpl_2 = this.tileDaoImpl;
          final AppDatabase db_1 = tileDaoImpl_2.database;
          db_1.beginTransaction();
          try {
            tileDaoImpl_2.deleteAdapter.handle(tileEntity);
            db_1.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db_1.endTransaction();
          }
        }
      default:
      {
        final TileDaoImpl tileDaoImpl_3 = this.tileDaoImpl;
        final AppDatabase db_2 = tileDaoImpl_3.database;
        db_2.beginTransaction();
        try {
          // The id is taken before the transaction is marked successful, and the return inside try
          // still lets finally end the transaction before the caller sees it.
          final Long _result = tileDaoImpl_3.insertionAdapter.insertAndReturnId(tileEntity);
          db_2.setTransactionSuccessful();
          return _result;
        } finally {
          db_2.endTransaction();
        }
      }
    }
  }
}
