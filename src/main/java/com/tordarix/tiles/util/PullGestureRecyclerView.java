/*
 * Lets an outside callback observe each touch event this list receives without taking part in
 * dispatch.
 */
package com.tordarix.tiles.util;

import kotlin.jvm.functions.Function1;

import a3.g_2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A [RecyclerView] that forwards every raw touch event to an external callback via
 * [onRawTouch] before normal dispatch continues.
 */
public final class PullGestureRecyclerView extends RecyclerView {

    /**
     * Null by default, and events then go straight to RecyclerView's dispatch.
     */
    public Function1 onRawTouch;

    public PullGestureRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        g_2.e("context", context);
    }

    public final Function1 getOnRawTouch() {
        return this.onRawTouch;
    }

    public final void setOnRawTouch(Function1 callback) {
        this.onRawTouch = callback;
    }

    @Override // android.view.ViewGroup
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        g_2.e("ev", ev);
        Function1 callback = this.onRawTouch;
        if (callback != null) {
            // The callback's return value is ignored, so it cannot consume or stop an event; it
            // runs before the list or its children see the event.
            callback.invoke(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
