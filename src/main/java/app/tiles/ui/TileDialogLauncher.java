/*
 * Opens an edit dialog for one tile from an action sheet, chosen by mode. Modes 0 and 2 open
 * AddBookmarkDialog prefilled with the tile's id, title, URL and folder. Mode 1 and any other
 * value open LabeledNameDialog to rename the tile. Each dialog receives its inputs only through an
 * arguments Bundle and is shown on the host's parent fragment manager under a fixed tag.
 */
package app.tiles.ui;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.tordarix.tiles.tiles.data.TileEntity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class TileDialogLauncher extends Lambda implements Function0 {

  public final int mode;

  public final TileEntity entity;

  public final ActionSheetDialogFragment host;

  public TileDialogLauncher(TileEntity entity, ActionSheetDialogFragment host, int i) {
    super(0);
    this.mode = i;
    this.entity = entity;
    // Supplies the parent fragment manager, so each dialog is added at the action sheet's own
    // level rather than as its child.
    this.host = host;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0: {
        TileEntity tile = this.entity;
        long tileId = tile.entityId;
        String currentTitle = tile.title;
        String url = tile.url;
        AddBookmarkDialog dialog = new AddBookmarkDialog();
        Bundle args = new Bundle();
        // The editId key tells the dialog which tile to change; every key name here must match the
        // ones the dialog reads.
        args.putLong("editId", tileId);
        args.putString("editTitle", currentTitle);
        args.putString("editUrl", url);
        Long editFolderId = tile.folderId;
        // A Bundle long cannot be null, so a tile with folderId 7 sends 7 and a tile with no
        // folder sends 0.
        args.putLong("editFolderId", editFolderId != null ? editFolderId.longValue() : 0L);
        args.putInt("titleRes", 2131820950);
        dialog.setArguments(args);
        dialog.show(this.host.getParentFragmentManager(), "AddTileDialog");
        return Unit.INSTANCE;
      }
      case 1: {
        TileEntity tile = this.entity;
        long tileId = tile.entityId;
        String currentTitle = tile.title;
        // A null title throws here, before the dialog is built.
        Intrinsics.checkNotNullParameter(currentTitle, "currentName");
        LabeledNameDialog dialog = new LabeledNameDialog();
        Bundle args = new Bundle();
        args.putLong("tileId", tileId);
        args.putString("name", currentTitle);
        dialog.setArguments(args);
        // This tag differs from the bookmark dialog's tag, so the two kinds of dialog can be told
        // apart in the fragment manager.
        dialog.show(this.host.getParentFragmentManager(), "RenameTileDialog");
        return Unit.INSTANCE;
      }
      case 2: {
        TileEntity tile = this.entity;
        long tileId = tile.entityId;
        String currentTitle = tile.title;
        String url = tile.url;
        AddBookmarkDialog dialog = new AddBookmarkDialog();
        Bundle args = new Bundle();
        args.putLong("editId", tileId);
        args.putString("editTitle", currentTitle);
        args.putString("editUrl", url);
        Long editFolderId = tile.folderId;
        args.putLong("editFolderId", editFolderId != null ? editFolderId.longValue() : 0L);
        args.putInt("titleRes", 2131820950);
        dialog.setArguments(args);
        dialog.show(this.host.getParentFragmentManager(), "AddTileDialog");
        return Unit.INSTANCE;
      }
      default: {
        TileEntity tile = this.entity;
        long tileId = tile.entityId;
        String currentTitle = tile.title;
        Intrinsics.checkNotNullParameter(currentTitle, "currentName");
        LabeledNameDialog dialog = new LabeledNameDialog();
        Bundle args = new Bundle();
        args.putLong("tileId", tileId);
        args.putString("name", currentTitle);
        dialog.setArguments(args);
        dialog.show(this.host.getParentFragmentManager(), "RenameTileDialog");
        return Unit.INSTANCE;
      }
    }
  }
}
