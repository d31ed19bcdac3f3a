package app.tasks;

import android.graphics.Path;

import androidx.core.graphics.PathParser;
import androidx.core.util.Preconditions;

import java.io.Closeable;

import kotlin.io.CloseableKt;

import okhttp3.TlsVersion;

/** Kotlin's closeFinally under the written name (Kotlin role); Java, because Kotlin code cannot call it. */
public final class CloseUtil {
    private CloseUtil() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** Preconditions.checkState with the message first, as the callers write it. */
    public static void checkState(String message, boolean expression) {
        Preconditions.checkState(expression, message);
    }

    public static int checkNonNegative(int value) {
        return Preconditions.checkArgumentNonnegative(value);
    }

    public static Path createPathFromPathData(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }

    public static Path parsePathData(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }

    public static TlsVersion parseTlsVersion(String javaName) {
        return TlsVersion.Companion.forJavaName(javaName);
    }
}
