/*
 * Adapts two TileDragCallback2 actions to a no-argument Kotlin function. Action 0 hands the
 * dragged item to onItemLifted and returns a Boolean; any other action fires onDropCancelled and
 * returns Unit. TileDragCallback2 builds one instance with action 0 and one with action 1 for its
 * longPressTimer.
 */
package app.tiles.ui;

import app.tiles.model.MemberListItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DragTimerCallback extends Lambda implements Function0 {
    public final int action;
    public final TileDragCallback2 callback;

    public DragTimerCallback(TileDragCallback2 callback, int action) {
        super(0);
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0: {
                // Lifts the dragged item when dragging is enabled; reports whether it did
                TileDragCallback2 owner = callback;
                boolean lifted = false;
                if (owner.dragEnabled) {
                    MemberListItem item = owner.draggedItem;
                    if (item != null) {
                        Function1 listener = owner.onItemLifted;
                        if (listener != null) {
                            listener.invoke(item);
                        }
                        // This becomes true even when onItemLifted is null, so the result depends
                        // only on dragEnabled and draggedItem being set.
                        lifted = true;
                    }
                }
                return lifted;
            }
            default: {
                Function0 listener = callback.onDropCancelled;
                if (listener != null) {
                    listener.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
