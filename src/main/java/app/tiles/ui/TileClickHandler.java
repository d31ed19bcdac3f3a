/*
 * Lets one class serve as several single-argument tile callbacks for a FolderPopupFragment. The
 * argument is cast to TileEntity and passed with the owning fragment to a static helper picked by
 * the kind given at construction.
 */
package app.tiles.ui;

import com.tordarix.tiles.tiles.data.TileEntity;

import a3.g_2;

import kotlin.jvm.internal.Lambda;


import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Kind 0 opens the edit dialog. Kind 1 and every other kind show the tile actions. Every kind
 * returns Unit.INSTANCE.
 */
public final class TileClickHandler extends Lambda implements Function1 {
    public final int kind;
    public final FolderPopupFragment owner;

    public TileClickHandler(FolderPopupFragment owner, int kind) {
        // Arity 1 matches the Function1 interface. kind and owner never change after construction.
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // An argument that is not a TileEntity fails the cast with ClassCastException
                // before any helper is called.
                TileEntity tile = (TileEntity)obj;
                g_2.e("tile", tile);
                FolderPopupFragment.openTile(this.owner, tile);
                break;
            }
            case 1: {
                TileEntity tile = (TileEntity)obj;
                g_2.e("tile", tile);
                FolderPopupFragment.showTileActions(this.owner, tile);
                break;
            }
            // Repeats case 1 exactly, so any kind except 0 reaches showTileActions.
            default: {
                TileEntity tile = (TileEntity)obj;
                g_2.e("tile", tile);
                FolderPopupFragment.showTileActions(this.owner, tile);
            }
        }

        return Unit.INSTANCE;
    }
}
