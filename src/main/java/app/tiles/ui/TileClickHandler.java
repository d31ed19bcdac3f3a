package app.tiles.ui;

import com.tordarix.tiles.tiles.data.TileEntity;

import a3.g_2;

import a3.h_2;

import N2.j;

import Z2.l_2;

/**
 * Kind 0 opens the edit dialog. Kind 1 and every other kind show the tile actions. Every kind
 * returns j.a.
 */
public final class TileClickHandler extends h_2 implements l_2 {
    public final int kind;
    public final FolderPopupFragment owner;

    public TileClickHandler(FolderPopupFragment owner, int kind) {
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object o(Object obj) {
        switch (this.kind) {
            case 0: {
                TileEntity tile = (TileEntity)obj;
                g_2.e("tile", tile);
                FolderPopupFragment.openEditDialog(this.owner, tile);
                break;
            }
            case 1: {
                TileEntity tile = (TileEntity)obj;
                g_2.e("tile", tile);
                FolderPopupFragment.showTileActions(this.owner, tile);
                break;
            }
            default: {
                TileEntity tile = (TileEntity)obj;
                g_2.e("tile", tile);
                FolderPopupFragment.showTileActions(this.owner, tile);
            }
        }

        return j.a;
    }
}
