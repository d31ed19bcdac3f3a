/*
 * Lets a view be dragged around inside its host ViewGroup while still acting as a tap target. The
 * down event records the pointer's raw screen position and the view's position into the refs
 * passed in. Move events add the pointer's offset from that record to the stored view position,
 * and up or cancel end the gesture. The refs, including the dragging flag, are mutated here and
 * read across events.
 */
package app.tiles;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.FloatRef;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import kotlin.ranges.RangesKt;

public final class DragTouchListener implements View.OnTouchListener {
    public final FloatRef $baseX;
    public final FloatRef $baseY;
    public final BooleanRef $dragging;
    public final FloatRef $downX;
    public final FloatRef $downY;
    public final ViewGroup $host;
    public final int $touchSlop;

    public DragTouchListener(FloatRef floatRef, FloatRef floatRef2, FloatRef floatRef3, FloatRef floatRef4, BooleanRef booleanRef, int i, ViewGroup viewGroup) {
        this.$downX = floatRef;
        this.$downY = floatRef2;
        this.$baseX = floatRef3;
        this.$baseY = floatRef4;
        this.$dragging = booleanRef;
        this.$touchSlop = i;
        this.$host = viewGroup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        FloatRef floatRef = this.$baseX;
        FloatRef floatRef2 = this.$baseY;
        BooleanRef booleanRef = this.$dragging;
        FloatRef floatRef3 = this.$downX;
        FloatRef floatRef4 = this.$downY;
        ViewGroup viewGroup = this.$host;
        // ACTION_DOWN: returning true claims the gesture so later moves and the up are delivered
        // here.
        if (actionMasked == 0) {
            floatRef3.element = motionEvent.getRawX();
            floatRef4.element = motionEvent.getRawY();
            floatRef.element = view.getX();
            floatRef2.element = view.getY();
            booleanRef.element = false;
            return true;
        }
        // Up or cancel ends the gesture. A click fires only on up if no drag began, and the flag
        // is reset for the next touch.
        if (actionMasked == 1 || actionMasked == 3) {
            if (actionMasked == 1 && !booleanRef.element) {
                view.performClick();
            }
            booleanRef.element = false;
            return true;
        }
        // Events other than down, up, cancel and move, such as a second pointer, are left
        // unhandled.
        if (actionMasked != 2) {
            return false;
        }
        // Offsets are taken in raw screen coordinates from the down point, so moving the view
        // itself does not shift them.
        float rawX = motionEvent.getRawX() - floatRef3.element;
        float rawY = motionEvent.getRawY() - floatRef4.element;
        // Dragging only starts once the pointer has moved past the touch slop.
        if (!booleanRef.element && (Math.abs(rawX) > this.$touchSlop || Math.abs(rawY) > this.$touchSlop)) {
            booleanRef.element = true;
        }
        if (booleanRef.element) {
            // Keep the view inside the bounds of its host.
            float width = viewGroup.getWidth() - view.getWidth();
            float f = 0.0f;
            // If the view is wider than its host the range would be negative, which coerceIn
            // rejects, so it collapses to 0 and pins the view at the left edge; the height below
            // gets the same treatment.
            if (width < 0.0f) {
                width = 0.0f;
            }
            float height = viewGroup.getHeight() - view.getHeight();
            if (height >= 0.0f) {
                f = height;
            }
            // Host 1000 wide, view 200: max x is 800, so a base x of 700 plus a move of 150 gives
            // 850, clamped to 800.
            view.setX(RangesKt.coerceIn(floatRef.element + rawX, 0f, width));
            view.setY(RangesKt.coerceIn(floatRef2.element + rawY, 0f, f));
        }
        return true;
    }
}
