package A3;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** Kotlin's ResultKt under the written name: r is createFailure, Q is throwOnFailure. */
public final class d_2 {
    private d_2() {
    }

    public static Object r(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static void Q(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** Room role: S is RoomDatabaseKt.withTransaction. */
    public static Object S(RoomDatabase db, Function1 block, Continuation continuation) {
        return RoomDatabaseKt.withTransaction(db, block, continuation);
    }
}
