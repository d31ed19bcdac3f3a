package T3;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.flow.Flow;

/** Kotlin's RangesKt under the written name (Kotlin role): h and g are coerceIn, N is until. */
public final class g_2 {
    private g_2() {
    }

    public static int h(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    // The 0 floor of coerceIn(value, 0f, maximum) was folded in.
    public static float g(float value, float maximum) {
        return RangesKt.coerceIn(value, 0f, maximum);
    }

    public static IntRange N(int start, int endExclusive) {
        return RangesKt.until(start, endExclusive);
    }

    // Room role: m is CoroutinesRoom.createFlow, s the write execute, r the cancellable read
    // execute, a StringUtil.appendPlaceholders.
    public static Flow m(RoomDatabase db, String[] tables, Callable callable) {
        return CoroutinesRoom.createFlow(db, false, tables, callable);
    }

    public static Object s(RoomDatabase db, Callable callable, Continuation continuation) {
        return CoroutinesRoom.execute(db, true, callable, continuation);
    }

    public static Object r(RoomDatabase db, CancellationSignal signal, Callable callable, Continuation continuation) {
        return CoroutinesRoom.execute(db, false, signal, callable, continuation);
    }

    public static void a(StringBuilder builder, int count) {
        StringUtil.appendPlaceholders(builder, count);
    }
}
