package app.tiles.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The two actions of TileDragCallback's hold timer: kind 0 fires when a tile is held without
 * moving (shows its actions, reports whether a tile was held); kind 1 runs when the finger moves
 * after that (closes what the hold opened).
 */
public final class TileCallbackRunner extends Lambda implements Function0 {
    public final TileDragCallback owner;
    public final int kind;

    public TileCallbackRunner(TileDragCallback owner, int kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 0) {
            if (this.owner.draggedTile == null) {
                return Boolean.FALSE;
            }
            if (this.owner.dragStartListener != null) {
                this.owner.dragStartListener.invoke(this.owner.draggedTile);
            }
            return Boolean.TRUE;
        }
        if (this.owner.dropListener != null) {
            this.owner.dropListener.invoke();
        }
        return Unit.INSTANCE;
    }
}
