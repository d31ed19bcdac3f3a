/*
 * Provides Room with shared, reusable statements for the folder, tile and download tables, with
 * the SQL chosen by a kind number fixed at construction. Kinds 0 to 10 each map to one statement,
 * and any other value maps to deleting downloads by status.
 */
package app.seed;

import com.tordarix.tiles.tiles.data.AppDatabase;

import androidx.room.SharedSQLiteStatement;

public final class TileFolderStatements extends SharedSQLiteStatement {
  public final int kind;

  public TileFolderStatements(AppDatabase database, int kind) {
    super(database);
    this.kind = kind;
  }

  @Override
  public final String createQuery() {
    switch (kind) {
      case 0 -> {
        // Value placeholders come first and the row key last, so callers bind the new value at
        // position 1 and the id or managerId after it. Kind 6 takes three arguments and kind 7
        // takes five.
        return "UPDATE folders SET sortOrder = ? WHERE id = ?";
      }
      case 1 -> {
        return "UPDATE folders SET name = ? WHERE id = ?";
      }
      case 2 -> {
        return "UPDATE tiles SET sortOrder = ? WHERE id = ?";
      }
      case 3 -> {
        return "UPDATE tiles SET folderId = ? WHERE id = ?";
      }
      case 4 -> {
        return "UPDATE tiles SET title = ? WHERE id = ?";
      }
      case 5 -> {
        return "DELETE FROM tiles WHERE folderId = ?";
      }
      case 6 -> {
        return "UPDATE tiles SET iconType = ?, iconPath = ? WHERE id = ?";
      }
      case 7 -> {
        return "UPDATE downloads SET status = ?, totalBytes = ?, savedUri = ?, finishedAt = ? WHERE managerId = ?";
      }
      case 8 -> {
        return "UPDATE downloads SET status = ? WHERE managerId = ?";
      }
      case 9 -> {
        return "UPDATE downloads SET status = ? WHERE id = ?";
      }
      case 10 -> {
        return "DELETE FROM downloads WHERE id = ?";
      }
      default -> {
        return "DELETE FROM downloads WHERE status = ?";
      }
    }
  }
}
