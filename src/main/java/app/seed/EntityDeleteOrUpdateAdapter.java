/*
 * Supplies Room with the delete and update statements for folder and tile rows, choosing both the
 * SQL text and how an entity is bound from one kind number set at construction. Room compiles the
 * statement from createQuery and then calls bind for each entity, so both switches must agree on
 * the kind. Kind 0 deletes a folder, 1 updates a folder, 2 deletes a tile, and every other value
 * updates a tile.
 */
package app.seed;

import com.tordarix.tiles.tiles.data.AppDatabase;
import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.data.TileEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EntityDeleteOrUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
  /**
   * Fixed for the adapter's lifetime, so one instance serves one table and one operation.
   */
  public final int kind;

  public EntityDeleteOrUpdateAdapter(AppDatabase database, int kind) {
    super(database);
    this.kind = kind;
  }

  @Override
  public final String createQuery() {
    switch (kind) {
      case 0 -> {
        return "DELETE FROM `folders` WHERE `id` = ?";
      }
      case 1 -> {
        // The id appears both as the first SET column and in the WHERE clause, so bind fills six
        // placeholders. With ABORT, a constraint violation throws and backs out this statement
        // only.
        return "UPDATE OR ABORT `folders` SET `id` = ?,`name` = ?,`coverTileId` = ?,`sortOrder` = ?,`createdAt` = ? WHERE `id` = ?";
      }
      case 2 -> {
        return "DELETE FROM `tiles` WHERE `id` = ?";
      }
      default -> {
        return "UPDATE OR ABORT `tiles` SET `id` = ?,`title` = ?,`url` = ?,`iconType` = ?,`iconPath` = ?,`folderId` = ?,`sortOrder` = ?,`lastVisitedAt` = ?,`createdAt` = ? WHERE `id` = ?";
      }
    }
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object entity) {
    switch (kind) {
      case 0 -> {
        // A delete binds only the primary key. An entity of the wrong class for this kind fails
        // the cast with ClassCastException.
        statement.bindLong(1, ((FolderEntity) entity).entityId);
      }
      case 1 -> {
        final FolderEntity folderEntity = (FolderEntity) entity;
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
        // Position 6 is the WHERE id, so an update only rewrites the row whose id the entity
        // already carries. Position 1 writes that same id back.
        statement.bindLong(6, folderEntity.entityId);
      }
      case 2 -> {
        statement.bindLong(1, ((TileEntity) entity).entityId);
      }
      default -> {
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
        statement.bindLong(10, tileEntity.entityId);
      }
    }
  }
}
