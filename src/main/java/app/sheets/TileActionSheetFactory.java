package app.sheets;

import android.net.Uri;
import android.os.Bundle;

import app.tiles.ui.ActionSheetDialogFragment;
import app.tiles.ui.PageInfo;
import com.tordarix.tiles.tiles.data.TileEntity;

/** Builds the action sheet of one tile (mode "tile"); the caller wires the rows and shows it. */
public final class TileActionSheetFactory {
    private TileActionSheetFactory() {
    }

    /**
     * inFolder picks "remove from folder" over "move to folder"; hasFolders allows the move;
     * pageInfo (null inside folders) enables the page moves.
     */
    public static ActionSheetDialogFragment newInstance(TileEntity tile, boolean inFolder, boolean hasFolders, PageInfo pageInfo) {
        Bundle args = new Bundle();
        args.putString("mode", "tile");
        args.putString("title", tile.title);
        String host = Uri.parse(tile.url).getHost();
        args.putString("subtitle", host != null ? host : tile.url);
        args.putString("url", tile.url);
        args.putBoolean("inFolder", inFolder);
        args.putBoolean("hasFolders", hasFolders);
        args.putBoolean("canPrevPage", pageInfo != null && pageInfo.canPrev);
        args.putBoolean("canNextPage", pageInfo != null && pageInfo.canNext);
        ActionSheetDialogFragment sheet = new ActionSheetDialogFragment();
        sheet.setArguments(args);
        return sheet;
    }
}
