package E;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import kotlin.coroutines.CoroutineContext;

/**
 * Merged helper under the written name. Room role: K is DBUtil.query without cancellation;
 * Kotlin role: J is CoroutineContext.plus.
 */
public final class i {
    private i() {
    }

    public static Cursor K(RoomDatabase db, SupportSQLiteQuery query) {
        return DBUtil.query(db, query, false, null);
    }

    public static CoroutineContext J(CoroutineContext first, CoroutineContext second) {
        return first.plus(second);
    }
}
