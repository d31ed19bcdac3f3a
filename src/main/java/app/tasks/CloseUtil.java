package app.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.widget.ImageView;

import androidx.core.graphics.PathParser;
import androidx.core.util.Preconditions;

import app.tiles.ui.AvatarBitmaps;
import com.tordarix.tiles.tiles.data.TileEntity;

import java.io.Closeable;
import java.io.File;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;

import okhttp3.TlsVersion;

import app.seed.SeedWrites;
import app.seed.TileDaoImpl;

/** Kotlin's closeFinally under the written name (Kotlin role); Java, because Kotlin code cannot call it. */
public final class CloseUtil {
    private CloseUtil() {
    }

    /** This device's id on the LAN: a random UUID kept in prefs lan_profile/device_id, made once (discovery's threads ask at the same moment). */
    public static synchronized String deviceId(android.content.Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("lan_profile", android.content.Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** This device's name on the LAN: lan_profile/device_name if set, else the model. */
    public static String deviceName(android.content.Context context) {
        String name = context.getSharedPreferences("lan_profile", android.content.Context.MODE_PRIVATE).getString("device_name", null);
        return name != null && !name.trim().isEmpty() ? name : android.os.Build.MODEL;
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

    // Room role: the batch tile writes the DAO runs in a transaction (suspend functions in SeedWrites).
    public static Object saveTiles(TileDaoImpl dao, List items, Continuation continuation) {
        return SeedWrites.saveTiles(dao, items, continuation);
    }

    public static Object insertFolders(TileDaoImpl dao, List items, Continuation continuation) {
        return SeedWrites.insertFolders(dao, items, continuation);
    }

    public static Object insertTiles(TileDaoImpl dao, long folderId, List items, Continuation continuation) {
        return SeedWrites.insertTiles(dao, folderId, items, continuation);
    }

    /** Shows the tile's stored icon file, or a letter avatar of sizeDp. */
    public static void loadIcon(ImageView view, TileEntity tile, float sizeDp) {
        Bitmap bitmap = null;
        if (tile.iconPath != null && new File(tile.iconPath).isFile()) {
            bitmap = BitmapFactory.decodeFile(tile.iconPath);
        }
        if (bitmap == null) {
            int sizePx = (int) (sizeDp * view.getResources().getDisplayMetrics().density);
            bitmap = AvatarBitmaps.createAvatar(sizePx, tile.title, tile.url);
        }
        view.setImageBitmap(bitmap);
    }

    /** Same as loadIcon, for a folder's cover thumbnail. */
    public static void loadTileIcon(ImageView view, TileEntity tile, float sizeDp) {
        loadIcon(view, tile, sizeDp);
    }

    public static void clearIcon(ImageView view) {
        view.setImageDrawable(null);
    }
}
