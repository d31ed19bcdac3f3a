/*
 * Routes a TileEntity from a one-argument Kotlin callback to a FolderFragment action chosen by
 * action. Action 0 opens the tile, and action 1 and every other value show the tile's actions. The
 * argument is cast to TileEntity, so any other type throws ClassCastException before the fragment
 * is reached.
 */
package app.tiles.ui;

import com.tordarix.tiles.tiles.data.TileEntity;
import com.tordarix.tiles.tiles.ui.FolderFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class TileDropListener extends Lambda implements Function1 {
    /**
     * Fixed at construction, so every invoke call on one instance takes the same branch.
     */
    public final int action;
    public final FolderFragment fragment;

    public TileDropListener(FolderFragment folderFragment, int i) {
        super(1);
        this.action = i;
        this.fragment = folderFragment;
    }

    @Override
    public final Object invoke(Object tile) {
        switch (action) {
            case 0: {
                TileEntity tile2 = (TileEntity) tile;
                a3.g_2.e("tile", tile2);
                FolderFragment.openTile(this.fragment, tile2);
                break;
            }
            case 1: {
                TileEntity tile3 = (TileEntity) tile;
                a3.g_2.e("tile", tile3);
                FolderFragment.showTileActions(this.fragment, tile3);
                break;
            }
            default: {
                TileEntity tile4 = (TileEntity) tile;
                a3.g_2.e("tile", tile4);
                FolderFragment.showTileActions(this.fragment, tile4);
                break;
            }
        }
        // The same Unit.INSTANCE is returned whichever action ran.
        return Unit.INSTANCE;
    }
}
