package com.tordarix.tiles.tiles.ui;

import a3.g_2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that records raw touch coordinates and tracks whether the finger has moved
 * beyond the touch slop since the gesture started.
 */
public final class TouchTrackingRecyclerView extends RecyclerView {
    /**
     * lastRaw values follow every DOWN and MOVE; downRaw values change only on DOWN.
     */
    public float lastRawX;
    public float lastRawY;
    public final float touchSlop;
    public float downRawX;
    public float downRawY;
    public boolean fingerMoved;

    public TouchTrackingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        g_2.e("context", context);
        // The slop is in pixels, scaled for the device, and is compared per axis.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * True once the finger has moved beyond the system touch-slop threshold since ACTION_DOWN.
     */
    public final boolean getFingerMoved() {
        return this.fingerMoved;
    }

    @Override // android.view.ViewGroup
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        g_2.e("ev", ev);
        int actionMasked = ev.getActionMasked();
        // ACTION_DOWN starts a new gesture and clears fingerMoved.
        if (actionMasked == 0) {
            this.downRawX = ev.getRawX();
            this.downRawY = ev.getRawY();
            this.lastRawX = ev.getRawX();
            this.lastRawY = ev.getRawY();
            this.fingerMoved = false;
        } else if (actionMasked == 2) {
            this.lastRawX = ev.getRawX();
            this.lastRawY = ev.getRawY();
            // Each axis is tested on its own, not by diagonal distance. Once set, fingerMoved
            // stays true until the next DOWN; UP and CANCEL leave it.
            if (!this.fingerMoved && (Math.abs(ev.getRawX() - this.downRawX) > this.touchSlop || Math.abs(ev.getRawY() - this.downRawY) > this.touchSlop)) {
                this.fingerMoved = true;
            }
        }
        // Tracking never consumes an event.
        return super.dispatchTouchEvent(ev);
    }
}
