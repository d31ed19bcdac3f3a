package app.tiles;

import a3.j;
import a3.k_2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lets a view be dragged around inside its host; a touch that never moves past the slop is treated
 * as a click. Gesture state lives in the ref holders passed in, so it carries over from one event
 * to the next.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final k_2 $baseX;
    public final k_2 $baseY;
    public final j $dragging;
    public final k_2 $downX;
    public final k_2 $downY;
    public final ViewGroup $host;
    public final int $touchSlop;

    public DragTouchListener(k_2 floatRef, k_2 floatRef2, k_2 floatRef3, k_2 floatRef4, j booleanRef, int i, ViewGroup viewGroup) {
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
        k_2 floatRef = this.$baseX;
        k_2 floatRef2 = this.$baseY;
        j booleanRef = this.$dragging;
        k_2 floatRef3 = this.$downX;
        k_2 floatRef4 = this.$downY;
        ViewGroup viewGroup = this.$host;
        // ACTION_DOWN records where the pointer and the view started. Returning true is what keeps
        // the later move and up events coming to this listener.
        if (actionMasked == 0) {
            floatRef3.M = motionEvent.getRawX();
            floatRef4.M = motionEvent.getRawY();
            floatRef.M = view.getX();
            floatRef2.M = view.getY();
            booleanRef.M = false;
            return true;
        }
        // Up or cancel ends the gesture. A click fires only if no drag began, and the flag is
        // reset for the next touch.
        if (actionMasked == 1 || actionMasked == 3) {
            if (!booleanRef.M) {
                view.performClick();
            }
            booleanRef.M = false;
            return true;
        }
        // Other actions, such as a second pointer, are not consumed.
        if (actionMasked != 2) {
            return false;
        }
        // Raw screen coordinates are used because the view moves under the finger. View-relative
        // positions would shift with every setX.
        float rawX = motionEvent.getRawX() - floatRef3.M;
        float rawY = motionEvent.getRawY() - floatRef4.M;
        // Dragging only starts once the pointer has moved past the touch slop.
        if (!booleanRef.M && (Math.abs(rawX) > this.$touchSlop || Math.abs(rawY) > this.$touchSlop)) {
            booleanRef.M = true;
        }
        if (booleanRef.M) {
            // Keep the view inside the bounds of its host.
            float width = viewGroup.getWidth() - view.getWidth();
            // This is the horizontal room left for the view, floored at zero. For example, a 1080
            // host with a 1200 view gives -120, which is used as 0.
            float f = 0.0f;
            if (width < 0.0f) {
                width = 0.0f;
            }
            float height = viewGroup.getHeight() - view.getHeight();
            if (height >= 0.0f) {
                f = height;
            }
            view.setX(T3.g_2.g(floatRef.M + rawX, width));
            view.setY(T3.g_2.g(floatRef2.M + rawY, f));
        }
        return true;
    }
}
