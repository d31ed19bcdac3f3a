/*
 * Applies a choice from a folder-picking dialog: the clicked position indexes into the folder
 * list, and the tile's id goes with that folder's id to swapTiles on the host's view model. The
 * mode fixes which host type is assumed: 0 a FolderFragment, 1 a FolderPopupFragment, anything
 * else a TilesFragment.
 */
package app.tiles.ui;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.tordarix.tiles.tiles.data.TileEntity;
import com.tordarix.tiles.tiles.ui.FolderFragment;
import com.tordarix.tiles.tiles.ui.TilesFragment;

import java.util.ArrayList;
import java.util.List;

import app.tiles.model.MemberItem;
import app.tiles.model.MemberListItem;

public final class TileFolderPickListener implements DialogInterface.OnClickListener {
    public final Fragment host;
    public final int mode;
    public final List<MemberListItem> folders;
    public final TileEntity tile;
    /**
     * The host must be of the type its mode names, and each entry of folders that can be picked
     * must be a MemberItem, or onClick fails on a cast.
     */
    public TileFolderPickListener(Fragment host, TileEntity tile, ArrayList folders, int mode) {
        this.mode = mode;
        this.host = host;
        this.tile = tile;
        this.folders = folders;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        TileEntity tile = this.tile;
        Fragment host = this.host;
        List<MemberListItem> folders = this.folders;
        switch (mode) {
            case 0:
                FolderFragment folderFragment = (FolderFragment) host;
                folderFragment.getViewModel().swapTiles(tile.entityId, ((MemberItem) folders.get(i)).folder.entityId);
                return;
            case 1:
                FolderPopupFragment folderSheet = (FolderPopupFragment) host;
                folderSheet.getViewModel().swapTiles(tile.entityId, ((MemberItem) folders.get(i)).folder.entityId);
                return;
            default:
                TilesFragment tilesFragment = (TilesFragment) host;
                tilesFragment.getViewModel().swapTiles(tile.entityId, ((MemberItem) folders.get(i)).folder.entityId);
                return;
        }
    }
}
