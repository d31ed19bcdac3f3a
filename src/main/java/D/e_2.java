package D;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/** Room's CursorUtil under the written name (Room role): m is getColumnIndexOrThrow. */
public final class e_2 {
    private e_2() {
    }

    public static int m(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
