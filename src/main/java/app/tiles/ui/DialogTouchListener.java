/*
 * Dismisses the owning action sheet once a touch drags farther than a threshold from its starting
 * point. ActionSheetDialogFragment.onStart creates the coordinate holders, the flag holder and the
 * threshold, then installs this listener on the sheet's root view. The holders carry the start
 * point from one onTouch call to the next.
 */
package app.tiles.ui;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Intrinsics;

/**
 * A touch listener that keeps track of the x/y coordinates where a touch went
 * down. Once the finger moves farther than the touch slop from that point, the
 * owning sheet is dismissed.
 */
public final class DialogTouchListener implements View.OnTouchListener {
    /**
     * The start point of the current gesture. It is meaningful only while hasBase is true.
     */
    public final FloatRef baseX;
    public final FloatRef baseY;
    public final BooleanRef hasBase;

    /**
     * Already scaled by the sheet to twice the platform slop, and compared with the straight-line
     * distance from the start point.
     */
    public final float touchSlop;

    public final ActionSheetDialogFragment owner;

    public DialogTouchListener(FloatRef baseX, FloatRef baseY, BooleanRef hasBase, float touchSlop, ActionSheetDialogFragment owner) {
        this.baseX = baseX;
        this.baseY = baseY;
        this.hasBase = hasBase;
        this.touchSlop = touchSlop;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        FloatRef baseX = this.baseX;
        Intrinsics.checkNotNullParameter(baseX, "$baseX");
        FloatRef baseY = this.baseY;
        Intrinsics.checkNotNullParameter(baseY, "$baseY");
        BooleanRef hasBase = this.hasBase;
        Intrinsics.checkNotNullParameter(hasBase, "$hasBase");
        ActionSheetDialogFragment owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // Masked action codes: 0 DOWN, 1 UP, 2 MOVE, 3 CANCEL. Every branch returns false, so the
        // view's own onTouchEvent still handles each event.
        switch (event.getActionMasked()) {
            case 0:
                baseX.element = event.getX();
                baseY.element = event.getY();
                hasBase.element = true;
                return false;
            case 1:
            case 3:
                // UP and CANCEL end the gesture, so the next gesture measures from a fresh point.
                hasBase.element = false;
                return false;
            case 2:
                // A MOVE with no recorded start, for example when this listener never saw the
                // DOWN, takes the current point as the start instead of measuring from stale
                // values.
                if (!hasBase.element) {
                    baseX.element = event.getX();
                    baseY.element = event.getY();
                    hasBase.element = true;
                    return false;
                }
                // Euclidean distance from the start point. With a threshold of 16, a move of 12 by
                // 9 gives 15 and is ignored, while 12 by 12 gives about 16.97 and dismisses.
                float dist = (float) Math.hypot((double) (event.getX() - baseX.element), (double) (event.getY() - baseY.element));
                if (dist > this.touchSlop) {
                    // The allowing-state-loss variant does not throw if the fragment's state has
                    // already been saved.
                    owner.dismissAllowingStateLoss();
                    return false;
                }
                return false;
            default:
                return false;
        }
    }
}
