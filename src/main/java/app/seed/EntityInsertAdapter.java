/*
 * Supplies Room with the insert statements for the folders, tiles and downloads tables, choosing
 * the table from a kind number fixed at construction: 0 for folders, 1 for tiles, and any other
 * value for downloads. Room compiles the text from createQuery and calls bind for every entity, so
 * each statement's column list and the positions used in the matching bind branch must stay in
 * step. Nullable text and id fields are checked and bound as SQL NULL, while primitive fields are
 * bound directly as longs.
 */
package app.seed;

import com.tordarix.tiles.download.DownloadEntity;
import com.tordarix.tiles.tiles.data.AppDatabase;
import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.data.TileEntity;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EntityInsertAdapter extends EntityInsertionAdapter<Object> {
  public final int kind;

  public EntityInsertAdapter(AppDatabase database, int kind) {
    super(database);
    this.kind = kind;
  }

  @Override
  public final String createQuery() {
    switch (kind) {
      case 0 -> {
        // nullif(?, 0) inserts NULL in place of an id of 0, so an entity still holding id 0 leaves
        // the id to the table's key instead of storing 0. A nonzero id is inserted as given, and
        // if that id already exists, OR ABORT makes the insert fail with a constraint error.
        return "INSERT OR ABORT INTO `folders` (`id`,`name`,`coverTileId`,`sortOrder`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)";
      }
      case 1 -> {
        return "INSERT OR ABORT INTO `tiles` (`id`,`title`,`url`,`iconType`,`iconPath`,`folderId`,`sortOrder`,`lastVisitedAt`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }
      default -> {
        return "INSERT OR ABORT INTO `downloads` (`id`,`managerId`,`url`,`fileName`,`mime`,`pageUrl`,`status`,`totalBytes`,`savedUri`,`createdAt`,`finishedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }
    }
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object entity) {
    switch (kind) {
      case 0 -> {
        final FolderEntity folderEntity = (FolderEntity) entity;
        // Position 1 feeds nullif, so leaving entityId at 0 is how a caller asks for a new id.
        statement.bindLong(1, folderEntity.entityId);
        if (folderEntity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, folderEntity.name);
        }
        if (folderEntity.coverTileId == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, folderEntity.coverTileId);
        }
        statement.bindLong(4, folderEntity.sortOrder);
        statement.bindLong(5, folderEntity.createdAt);
      }
      case 1 -> {
        final TileEntity tileEntity = (TileEntity) entity;
        statement.bindLong(1, tileEntity.entityId);
        if (tileEntity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, tileEntity.title);
        }
        if (tileEntity.url == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, tileEntity.url);
        }
        if (tileEntity.iconType == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, tileEntity.iconType);
        }
        if (tileEntity.iconPath == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, tileEntity.iconPath);
        }
        if (tileEntity.folderId == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, tileEntity.folderId);
        }
        statement.bindLong(7, tileEntity.sortOrder);
        statement.bindLong(8, tileEntity.lastVisitedAt);
        statement.bindLong(9, tileEntity.createdAt);
      }
      default -> {
        final DownloadEntity downloadEntity = (DownloadEntity) entity;
        // Downloads bind eleven values in the statement's column order. mime, pageUrl and savedUri
        // may be NULL, matching the nullable columns the schema migration creates. url and
        // fileName are null-checked too, but that table declares them NOT NULL, so a null there
        // makes the insert abort.
        statement.bindLong(1, downloadEntity.id);
        statement.bindLong(2, downloadEntity.managerId);
        if (downloadEntity.url == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, downloadEntity.url);
        }
        if (downloadEntity.fileName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, downloadEntity.fileName);
        }
        if (downloadEntity.mime == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, downloadEntity.mime);
        }
        if (downloadEntity.pageUrl == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, downloadEntity.pageUrl);
        }
        statement.bindLong(7, downloadEntity.status);
        statement.bindLong(8, downloadEntity.totalBytes);
        if (downloadEntity.savedUri == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, downloadEntity.savedUri);
        }
        statement.bindLong(10, downloadEntity.createdAt);
        statement.bindLong(11, downloadEntity.finishedAt);
      }
    }
  }
}
