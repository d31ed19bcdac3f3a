/*
 * Writes a version-2 database file by hand, then lets AppDatabase.getInstance open it so the app's
 * migrations run. It checks the migrated contents: a folder inserted third with four tiles, a
 * changed video folder, a shifted top-level tile, the downloads table, the folder index and
 * version 5.
 */
package app.seed;

import static app.seed.Db.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordarix.tiles.download.DownloadEntity;
import com.tordarix.tiles.tiles.data.AppDatabase;
import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.data.TileEntity;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A version-2 database opened by the app comes up at version 5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's start opens the database in the background: this test puts a version-2 file there first
public class SchemaMigrationTest {
    /**
     * Running Db.close both before and after removes the instance, the view-model factory and the
     * file, whether left by the app's start or by an earlier test.
     */
    @Before
    @After
    public void closeDatabase() {
        Db.close();
    }

    @Test
    public void versionTwoDatabaseIsMigratedToFive() {
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("tordarix_tiles.db");
        // A fresh application may not have its databases folder yet.
        file.getParentFile().mkdirs();
        try (SQLiteDatabase v2 = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            v2.execSQL("CREATE TABLE `tiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `iconType` TEXT NOT NULL, `iconPath` TEXT, `folderId` INTEGER, `sortOrder` INTEGER NOT NULL, `lastVisitedAt` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
            v2.execSQL("CREATE TABLE `folders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `coverTileId` INTEGER, `sortOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
            // Fixed ids let the checks below refer to the video folder as id 2.
            v2.execSQL("INSERT INTO folders (id, name, sortOrder, createdAt) VALUES (1, '搜索引擎', 0, 0), (2, '视频', 1, 0), (3, '工具', 2, 0)");
            // The third tile has a NULL folderId, so it is top-level, with sort order 3.
            v2.execSQL("INSERT INTO tiles (title, url, iconType, folderId, sortOrder, lastVisitedAt, createdAt) VALUES"
                    + " ('抖音', 'https://www.douyin.com', 'LETTER', 2, 0, 0, 0),"
                    + " ('哔哩哔哩', 'https://www.bilibili.com', 'LETTER', 2, 1, 0, 0),"
                    + " ('自己的', 'https://mine.example', 'LETTER', NULL, 3, 0, 0)");
            // setVersion stores SQLite's user_version, which the app's open helper reads to choose
            // migrations. The try block closes the file before the app opens it.
            v2.setVersion(2);
        }

        AppDatabase db = AppDatabase.getInstance(app);
        List<FolderEntity> folders = await(c -> db.getFolderDao().getAllFolders(c));
        // The new folder sits third, which pushes the last folder to index 3 with sort order 3, up
        // from 2.
        assertEquals(Arrays.asList("搜索引擎", "视频", "小说", "工具"),
                folders.stream().map(f -> f.name).collect(Collectors.toList()));
        assertEquals(3, folders.get(3).sortOrder);
        // The new folder's id is not known in advance, so it is read from the migrated row.
        List<TileEntity> novels = await(c -> db.getTileDao().getTilesInFolder(folders.get(2).entityId, c));
        assertEquals(Arrays.asList("起点中文网", "番茄小说", "七猫小说", "晋江文学城"),
                novels.stream().map(t -> t.title).collect(Collectors.toList()));
        List<TileEntity> video = await(c -> db.getTileDao().getTilesInFolder(2L, c));
        // The first seeded video tile is gone, and a new tile follows the remaining one at sort
        // order 2.
        assertEquals(Arrays.asList("哔哩哔哩", "小红书"), video.stream().map(t -> t.title).collect(Collectors.toList()));
        assertEquals(2, video.get(1).sortOrder);
        List<TileEntity> top = await(c -> db.getTileDao().getTopLevelTiles(c));
        // The top-level tile moved from sort order 3 to 4.
        assertEquals(4, top.get(0).sortOrder);

        // Version 3 brought the downloads table, version 4 the folder index.
        long id = await(c -> db.getDownloadDao().insert(new DownloadEntity(5L, "https://f.example/a.zip", "a.zip", null, null, 2, 0L, null, 0L, 0x580), c));
        assertTrue(id > 0);
        try (Cursor index = db.query("SELECT name FROM sqlite_master WHERE type = 'index' AND name = 'index_tiles_folderId'", null)) {
            assertTrue(index.moveToFirst());
        }
        // The version is read from the open helper's own database handle, after the migrations
        // have run.
        assertEquals(5, db.getOpenHelper().getReadableDatabase().getVersion());
    }
}
