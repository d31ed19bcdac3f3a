/*
 * Holds three Room migration steps chosen by kind: 0 creates the downloads table, 1 adds an index
 * on tiles.folderId, and any other kind rewrites the seeded content. Room calls migrate with the
 * database for the version step passed to the constructor. The first two steps use IF NOT EXISTS,
 * so they change nothing on a database that already has the table or index.
 */
package app.seed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/** Database migration steps, one per kind. */
public final class SchemaMigration extends Migration {
  public final int kind;
  public final int startVersion;
  public final int endVersion;

  public SchemaMigration(int startVersion, int endVersion, int kind) {
    super(startVersion, endVersion);
    this.kind = kind;
    this.startVersion = startVersion;
    this.endVersion = endVersion;
  }

  public final void migrate(SupportSQLiteDatabase db) {
    switch (kind) {
      case 0 -> {
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `managerId` INTEGER NOT NULL, `url` TEXT NOT NULL,"
            + " `fileName` TEXT NOT NULL, `mime` TEXT, `pageUrl` TEXT, `status` INTEGER NOT NULL,"
            + " `totalBytes` INTEGER NOT NULL, `savedUri` TEXT, `createdAt` INTEGER NOT NULL,"
            + " `finishedAt` INTEGER NOT NULL)");
      }

      case 1 -> db.execSQL(
          "CREATE INDEX IF NOT EXISTS `index_tiles_folderId` ON `tiles` (`folderId`)");

      default -> {
        // Add the novel folder right after the video folder if it is missing, with its sites.
        boolean hasFiction;
        try (var c = db.query("SELECT 1 FROM folders WHERE name = '小说' LIMIT 1")) {
          hasFiction = c.moveToFirst();
        }
        // Only a database lacking a folder with the novel name gets the new folder. Running this
        // step again finds that folder and goes straight to the tile replacement below.
        if (!hasFiction) {
          Long videoSort;
          try (var c = db.query(
              "SELECT sortOrder FROM folders WHERE name = '视频' LIMIT 1")) {
            videoSort = c.moveToFirst() ? c.getLong(0) : null;
          }
          long slot;
          if (videoSort != null) {
            // If the video folder has sortOrder 3, the slot is 4. Without that folder, the slot is
            // one past the largest sortOrder over both folders and tiles: 8 when the maximum is 7,
            // and 0 when both tables are empty, because COALESCE then yields -1.
            slot = videoSort + 1;
          } else {
            try (var c = db.query(
                "SELECT COALESCE(MAX(s), -1) FROM (SELECT sortOrder AS s FROM folders"
                    + " UNION ALL SELECT sortOrder FROM tiles)")) {
              slot = c.moveToFirst() ? c.getLong(0) + 1 : 0L;
            }
          }
          // Every tile and folder at or past the slot moves up by one before the insert, so no row
          // keeps the new folder's sortOrder. Both tables are shifted because the slot was
          // computed over both.
          db.execSQL("UPDATE tiles SET sortOrder = sortOrder + 1 WHERE sortOrder >= ?",
              new Object[]{slot});
          db.execSQL("UPDATE folders SET sortOrder = sortOrder + 1 WHERE sortOrder >= ?",
              new Object[]{slot});
          long fid;
          try (var st = db.compileStatement(
              "INSERT INTO folders (name, coverTileId, sortOrder, createdAt)"
                  + " VALUES ('小说', NULL, ?, 0)")) {
            st.bindLong(1, slot);
            // executeInsert returns the new row's id, which becomes the folderId of the tiles
            // below. Closing the statement can throw IOException, which migrate cannot declare, so
            // it is rethrown unchecked.
            fid = st.executeInsert();
          } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
          }
          var novelSites = CollectionsKt.listOf(
              new Pair<>("起点中文网", "https://www.qidian.com"),
              new Pair<>("番茄小说", "https://fanqienovel.com"),
              new Pair<>("七猫小说", "https://www.qimao.com"),
              new Pair<>("晋江文学城", "https://www.jjwxc.net"));
          int ord = 0;
          for (Pair<String, String> s : novelSites) {
            String title = s.getFirst();
            String url = s.getSecond();
            try (var st = db.compileStatement(
                "INSERT INTO tiles (title, url, iconType, iconPath, folderId, sortOrder,"
                    + " lastVisitedAt, createdAt)"
                    + " VALUES (?, ?, 'LETTER', NULL, ?, ?, 0, 0)")) {
              st.bindString(1, title);
              st.bindString(2, url);
              st.bindLong(3, fid);
              // Tiles get sortOrder 0 to 3 in list order inside the new folder.
              st.bindLong(4, ord++);
              st.execute();
            } catch (java.io.IOException e) {
              throw new java.io.UncheckedIOException(e);
            }
          }
        }
        // Replace douyin tiles with a single xiaohongshu tile in the video folder.
        db.execSQL("DELETE FROM tiles WHERE url LIKE '%douyin.com%'");
        // Puts the replacement tile into the folder with the video name, after that folder's
        // highest tile (sortOrder 2 when the highest is 1, 0 when the folder is empty). Nothing is
        // inserted if no such folder exists or if a tile with a matching url is already present in
        // any folder.
        db.execSQL("INSERT INTO tiles (title, url, iconType, iconPath, folderId, sortOrder,"
            + " lastVisitedAt, createdAt)"
            + " SELECT '小红书', 'https://www.xiaohongshu.com', 'LETTER', NULL, f.id,"
            + " COALESCE((SELECT MAX(sortOrder) FROM tiles WHERE folderId = f.id), -1) + 1, 0, 0"
            + " FROM folders f WHERE f.name = '视频'"
            + " AND NOT EXISTS (SELECT 1 FROM tiles WHERE url LIKE '%xiaohongshu.com%')");
      }
    }
  }
}
