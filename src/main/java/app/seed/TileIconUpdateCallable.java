/*
 * Sets iconType to the fixed value "FAVICON" and iconPath to one given string for every tile whose
 * id is in a list, as a single UPDATE run in its own transaction. call() builds the SQL with one
 * placeholder per id, checks the thread and transaction context, binds values in placeholder
 * order, then executes and commits.
 */
package app.seed;

import com.tordarix.tiles.tiles.data.AppDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.room.util.StringUtil;

public final class TileIconUpdateCallable implements Callable {
    public final TileDaoImpl dao;
    public final List<Long> ids;
    public final String iconPath;
    /**
     * Bound as parameter 1; the value is fixed, so every tile touched by this update gets the same
     * icon type.
     */
    public final String iconType = "FAVICON";

    /**
     * The third argument is stored as iconPath and bound as parameter 2;
     * TileDaoImpl.updateIconPaths passes its domain argument here.
     */
    public TileIconUpdateCallable(TileDaoImpl dao, ArrayList ids, String iconPath) {
        this.dao = dao;
        this.ids = ids;
        this.iconPath = iconPath;
    }

    @Override
    public final Object call() {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE tiles SET iconType = ?, iconPath = ? WHERE id IN (");
        // One placeholder per id, e.g. ids [7, 9] give "WHERE id IN (?,?)", so the bind count
        // below matches the list size.
        StringUtil.appendPlaceholders(sb, this.ids.size());
        sb.append(")");
        String sql = sb.toString();
        TileDaoImpl daoImpl = this.dao;
        AppDatabase appDatabase = daoImpl.database;
        // Throws on the main thread, so this must run on a background thread.
        appDatabase.assertNotMainThread();
        // Throws when this thread carries a suspending-transaction id but the writable database is
        // not in a transaction, i.e. when code runs outside that transaction's own context.
        if (!appDatabase.getOpenHelper().getWritableDatabase().inTransaction() && (appDatabase.getSuspendingTransactionId().get() != null)) {
            throw new IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.".toString());
        }
        androidx.sqlite.db.SupportSQLiteStatement statement = appDatabase.getOpenHelper().getWritableDatabase().compileStatement(sql);
        String type = this.iconType;
        if (type == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, type);
        }
        String path = this.iconPath;
        if (path == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, path);
        }
        // Indexes 1 and 2 hold type and path, so ids start at 3; for [7, 9], 3 gets 7 and 4 gets
        // 9.
        int i = 3;
        for (Long l : this.ids) {
            if (l == null) {
                statement.bindNull(i);
            } else {
                statement.bindLong(i, l.longValue());
            }
            i++;
        }
        // The transaction starts only after binding; endTransaction rolls the update back unless
        // setTransactionSuccessful was reached.
        appDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            appDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // In finally so it runs even when executeUpdateDelete() or setTransactionSuccessful() throws.
            appDatabase.endTransaction();
            try {
                statement.close();
            } catch (IOException e) {
                // Nothing left to release if closing fails.
            }
        }
    }
}
