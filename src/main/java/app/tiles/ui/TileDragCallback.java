/*
 * Drives the dragging of tiles held by a TileAdapter, together with the adapter, a TilesActions
 * listener and an AnimationRunner that keeps a hold timer. When state 2 arrives, i records the
 * tile and view, lifts the view and posts the timer. While the drag is active, g tracks travel,
 * cancels the timer once the finger has moved far enough, and reports when the view centre enters
 * or leaves the drop target. When two tiles meet, h reorders the adapter's list. On state 0, i
 * clears the drag fields and, after 320 ms, runs a ReorderRunnable with the values it captured,
 * and a restores the item view's look.
 */
package app.tiles.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import app.tasks.EventSerializer;
import com.tordarix.tiles.R;
import com.tordarix.tiles.tiles.data.TileEntity;
import com.tordarix.tiles.tiles.ui.TouchTrackingRecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;

/**
 * Item touch callback for dragging tiles to reorder them or to drop them onto a target.
 * Tracks the drag state and whether the dragged tile is over the drop target.
 */
public final class TileDragCallback extends R0.z_2 {
    public final TileAdapter adapter;
    public final TilesActions listener;
    /**
     * Holds the hold timer's pending task, its handler, a running flag, the delay and an onCancel
     * callback, built from two TileCallbackRunner instances of kinds 0 and 1.
     */
    public final AnimationRunner autoScrollHelper;
    /**
     * Set only by g during an active drag; at release it is the preferred view to post the
     * ReorderRunnable on.
     */
    public RecyclerView recyclerView;
    public TileEntity draggedTile;
    public View draggedView;
    /**
     * Unlike draggedView, this is not cleared at release or in a, so the release still has a view
     * to post on when g never ran.
     */
    public View fallbackView;
    /**
     * Changed only in g, where each change is passed to listener.setEmpty, and reset at drag start
     * and at release.
     */
    public boolean overDropZone = false;
    /**
     * Set by every call to h, even when no swap happens because the positions are equal or out of
     * range.
     */
    public boolean moved = false;
    public TouchTrackingRecyclerView touchRecycler;
    /**
     * Gets the dragged view's centre in screen coordinates and returns whether it is over the
     * target; while null, the tile is never over it.
     */
    public Function2 dropZoneTest;
    public Function1 dragStartListener;
    public Function1 dragEndListener;
    public Function0 dropListener;
    /**
     * Zero until the first drag, then 24 dp in pixels and never computed again; at density 2.75
     * that is 66 px.
     */
    public float swipeThreshold = 0f;
    /**
     * The largest drag offset seen in the current drag, reset at drag start and at release.
     */
    public float maxDragDistance = 0f;

    public TileDragCallback(TileAdapter a, TilesActions l) {
        adapter = a;
        listener = l;
        autoScrollHelper = new AnimationRunner(
                new TileCallbackRunner(this, 0),
                new TileCallbackRunner(this, 1));
    }

    // Drag in all four directions, no swipe.
    @Override
    public int d(RecyclerView r, R0.p0_2 vh) {
        return 983055;
    }

    @Override
    public boolean f() {
        return true;
    }

    // Moves the tile in the adapter's list when the drag passes another tile.
    @Override
    public boolean h(RecyclerView r, R0.p0_2 from, R0.p0_2 to) {
        int fromPos = from.c();
        int toPos = to.c();
        TileAdapter tileAdapter = adapter;
        // Reorders only when the positions differ and both lie in the list. The list is copied,
        // the tile removed at fromPos and inserted at toPos; [A,B,C,D] from 0 to 2 becomes
        // [B,C,A,D].
        if (fromPos != toPos && fromPos >= 0 && fromPos < tileAdapter.tiles.size()
                && toPos >= 0 && toPos < tileAdapter.tiles.size()) {
            ArrayList reordered = new ArrayList<>(tileAdapter.tiles);
            reordered.add(toPos, reordered.remove(fromPos));
            tileAdapter.tiles = reordered;
            tileAdapter.a_3.c(fromPos, toPos);
        }
        moved = true;
        // Returns true whether or not a swap happened.
        return true;
    }

    @Override
    public void j(R0.p0_2 vh) {}

    // Starts a drag (state 2) or finishes it (state 0).
    @Override
    public void i(R0.p0_2 vh, int actionState) {
        if (actionState == 2) {
            // getOrNull gives a null tile for a position outside the list. The view is still
            // styled, but the method returns before the timer is posted or setLoading is called,
            // and the release branch then does nothing.
            draggedTile = vh != null ? (TileEntity) CollectionsKt.getOrNull(adapter.tiles, vh.c()) : null;
            draggedView = vh != null ? vh.a : null;
            fallbackView = vh != null ? vh.a : null;
            overDropZone = false;
            moved = false;
            View v = draggedView;
            if (v != null) {
                // Each step of the animator chain is null-checked before the 100 ms scale-up to
                // 1.12 starts.
                ViewPropertyAnimator a = v.animate();
                if (a != null) {
                    ViewPropertyAnimator sx = a.scaleX(1.12f);
                    if (sx != null) {
                        ViewPropertyAnimator sy = sx.scaleY(1.12f);
                        if (sy != null) {
                            ViewPropertyAnimator d = sy.setDuration(100L);
                            if (d != null) d.start();
                        }
                    }
                }
            }
            View view = draggedView;
            if (view != null) view.setPressed(false);
            View view2 = draggedView;
            if (view2 != null) view2.setOutlineProvider(null);
            View view3 = draggedView;
            if (view3 != null) view3.setTranslationZ(40f);
            View view4 = draggedView;
            if (view4 != null) view4.setElevation(0f);
            View view5 = draggedView;
            View overlay = view5 != null ? view5.findViewById(R.id.cardTitle) : null;
            // Visibility 4 is INVISIBLE, so the title keeps its space while hidden; a sets it back
            // to visible.
            if (overlay != null) overlay.setVisibility(4);
            View view6 = draggedView;
            if (view6 != null) view6.setBackgroundResource(android.R.color.transparent);
            View view7 = draggedView;
            View cardView = view7 != null ? view7.findViewById(R.id.rippleLayout) : null;
            if (cardView != null) cardView.setElevation(16f);
            maxDragDistance = 0f;
            // Density falls back to 1 when no display metrics can be reached, giving a 24 px
            // threshold.
            if (swipeThreshold <= 0f) {
                View view8 = draggedView;
                Resources res = view8 != null ? view8.getResources() : null;
                DisplayMetrics dm = res != null ? res.getDisplayMetrics() : null;
                float density = dm != null ? dm.density : 1f;
                swipeThreshold = density * 24f;
            }
            TouchTrackingRecyclerView tr = touchRecycler;
            if (tr != null) {
                // Moves the tracker's down point to the last touch and clears fingerMoved, so the
                // movement test in g counts from this drag's start.
                tr.downRawX = tr.lastRawX;
                tr.downRawY = tr.lastRawY;
                tr.fingerMoved = false;
            }
            // Restart the hold timer for this drag.
            EventSerializer pending = (EventSerializer) autoScrollHelper.pendingTask;
            Handler handler = (Handler) autoScrollHelper.handler;
            // Any earlier pending task is removed before a new one is posted, so a drag never
            // leaves two timers queued.
            if (pending != null) {
                handler.removeCallbacks(pending);
            }
            autoScrollHelper.pendingTask = null;
            autoScrollHelper.running = false;
            if (draggedTile == null) return;
            EventSerializer task = new EventSerializer(13, autoScrollHelper);
            handler.postDelayed(task, autoScrollHelper.delayMillis);
            autoScrollHelper.pendingTask = task;
            // Paired with setLoading(false) at release; neither call happens for a drag with no
            // tile.
            listener.setLoading(true);
        }
        // Acts only when a tile was captured at drag start.
        if (actionState == 0 && draggedTile != null) {
            TileEntity tile = draggedTile;
            boolean over = overDropZone;
            EventSerializer pending = (EventSerializer) autoScrollHelper.pendingTask;
            if (pending != null) {
                ((Handler) autoScrollHelper.handler).removeCallbacks(pending);
            }
            autoScrollHelper.pendingTask = null;
            // running is read before it is cleared and passed on as moving.
            boolean moving = autoScrollHelper.running;
            autoScrollHelper.running = false;
            // Counts as moved if h ran or the tile traveled past the threshold; with a 66 px
            // threshold, 40 px of travel and no h call, didMove is false.
            boolean didMove = moved || maxDragDistance > swipeThreshold;
            List<TileEntity> currentTiles = adapter.tiles;
            if (over) {
                View view9 = draggedView;
                // A tile dropped on the target is hidden now, before the delayed runnable runs; a
                // makes it visible again.
                if (view9 != null) view9.setVisibility(4);
            }
            // The fields are cleared before the runnable runs, so a drag that starts within the
            // 320 ms begins clean; the runnable works only from its captured values.
            draggedTile = null;
            draggedView = null;
            overDropZone = false;
            moved = false;
            maxDragDistance = 0f;
            listener.setLoading(false);
            listener.setEmpty(false);
            ReorderRunnable runnable = new ReorderRunnable(over, tile, moving, this, didMove, currentTiles);
            // Posts on the RecyclerView if g ever saw it, else on the item view; with neither, the
            // runnable runs at once.
            View anchor = recyclerView != null ? recyclerView : fallbackView;
            if (anchor != null) {
                anchor.postDelayed(runnable, 320L);
            } else {
                runnable.run();
            }
        }
    }

    // Tracks drag distance and whether the tile's center is over the drop target.
    @Override
    public void g(Canvas c, RecyclerView rv, R0.p0_2 vh, float dX, float dY, int actionState, boolean isActive) {
        super.g(c, rv, vh, dX, dY, actionState, isActive);
        // Only an active drag in state 2 updates tracking.
        if (actionState != 2 || !isActive) return;
        recyclerView = rv;
        View view = vh.a;
        // Offset distance by Pythagoras: dX 30 and dY 40 give 50, kept only if larger than before.
        maxDragDistance = Math.max(maxDragDistance, (float) Math.hypot(dX, dY));
        TouchTrackingRecyclerView tracker = touchRecycler;
        boolean fingerMoved = tracker != null && tracker.getFingerMoved();
        boolean shouldAutoScroll = moved || maxDragDistance > swipeThreshold;
        // Once the finger has moved, a running timer is stopped and its onCancel is invoked. The
        // pending task is removed only when the tile has also moved or passed the threshold, so a
        // hold with small finger motion still lets the timer fire.
        if (fingerMoved) {
            if (autoScrollHelper.running) {
                autoScrollHelper.running = false;
                ((Function0) autoScrollHelper.onCancel).invoke();
            }
            if (shouldAutoScroll) {
                EventSerializer pending = (EventSerializer) autoScrollHelper.pendingTask;
                if (pending != null) {
                    ((Handler) autoScrollHelper.handler).removeCallbacks(pending);
                }
                autoScrollHelper.pendingTask = null;
            }
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Screen centre of the view: a top-left at (100, 200) with size 80x120 gives (140, 260).
        int cx = (int) (location[0] + (view.getWidth() / 2f));
        int cy = (int) (location[1] + (view.getHeight() / 2f));
        Function2 action = dropZoneTest;
        boolean over = action != null && (Boolean) action.invoke(cx, cy);
        // listener.setEmpty is called only when the over state changes, not on every frame.
        if (over != overDropZone) {
            overDropZone = over;
            listener.setEmpty(over);
        }
    }

    // Restores the item view once the drag is over.
    @Override
    public void a(RecyclerView r, R0.p0_2 vh) {
        super.a(r, vh);
        View itemView = vh.a;
        itemView.animate().cancel();
        itemView.setScaleX(1f);
        itemView.setScaleY(1f);
        itemView.setTranslationX(0f);
        itemView.setTranslationY(0f);
        itemView.setTranslationZ(0f);
        itemView.setElevation(1f);
        // Undoes the drag look set in i: outline, elevation, background, title and translation.
        itemView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        itemView.setBackgroundResource(R.drawable.rectangle_card_tile);
        View rippleLayout = itemView.findViewById(R.id.rippleLayout);
        if (rippleLayout != null) {
            rippleLayout.setElevation(0f);
        }
        View overlay = itemView.findViewById(R.id.cardTitle);
        if (overlay != null) {
            overlay.setVisibility(0);
        }
        // Also shows a view hidden after a drop on the target.
        itemView.setVisibility(0);
        draggedView = null;
    }
}
