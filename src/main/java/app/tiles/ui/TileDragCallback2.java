/*
 * Runs drag-and-drop over the MemberListItem entries shown by FolderListAdapter, both reordering
 * them and dropping a tile onto another tile or a folder. Method i in state 2 records the dragged
 * item and view, lifts the view and arms longPressTimer. Method g runs during the drag: it tracks
 * how far the drag has gone, finds the child under the dragged view's centre and updates the hover
 * selection, while h moves entries live. Method i in state 0 resolves a final swap, clears
 * highlights and flushes the adapter's queued list. It then resets the fields and hands a snapshot
 * to ItemMoveLambda after 320 ms; method a restores the view.
 */
package app.tiles.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import app.tasks.EventSerializer;
import app.tasks.TaskSettings;
import app.tiles.model.MemberItem;
import app.tiles.model.MemberListItem;
import app.tiles.model.PlaceholderItem;
import app.tiles.model.SingleTileItem;

import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.data.TileEntity;
import com.tordarix.tiles.tiles.ui.TouchTrackingRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.collections.CollectionsKt;

public final class TileDragCallback2 extends R0.z_2 {
    /**
     * Built with DragTimerCallback actions 0 and 1. Method i arms it when a drag starts, g stops
     * it or drops its task once the finger moves, and the drop stops it again.
     */
    public final AnimationRunner longPressTimer;
    public final FolderListAdapter adapter;
    public final Handler handler;
    /**
     * Optional. When null, g treats the finger as not moved and never touches the timer from
     * there, and drag start skips the touch reset.
     */
    public TouchTrackingRecyclerView touchRecyclerView;
    /**
     * Set by h after each accepted move. Together with maxTouchDistance exceeding slopThreshold,
     * it marks the drag as a real move; it is cleared at drag start and at drop.
     */
    public boolean hasMoved;
    /**
     * Largest hypot of g's two offsets during this drag; for example, offsets 30 and 40 give 50.
     */
    public float maxTouchDistance;
    /**
     * Zero until the first real drag, then 24 times the display density, kept for later drags.
     */
    public float slopThreshold;
    public View draggedView;
    /**
     * Unlike draggedView it is not cleared at drop, so it can still host the delayed final post
     * when recyclerView is null.
     */
    public View lastItemView;
    public View hoverView;
    public MemberListItem draggedItem;
    /**
     * Last item passed to adapter.setFocusedItem through notifyHoverTarget, compared with
     * isSameItem to skip repeat calls.
     */
    public MemberListItem pendingHoverTarget;
    /**
     * Tile id for which a SelectTileRunnable is scheduled; a new runnable is posted only when the
     * hovered tile id differs from this.
     */
    public Long pendingTileId;
    /**
     * Folder id selected in the adapter while a dragged tile is over a folder item. If it is
     * non-null at drop, the plain reorder is skipped and the target animation runs.
     */
    public Long pendingFolderId;
    /**
     * Like pendingFolderId, a non-null value at drop skips the reorder. While it is null, hovering
     * another tile also sets focus.
     */
    public Long hoverTargetId;
    /**
     * Returned by f and checked by DragTimerCallback before it lifts anything.
     */
    public boolean dragEnabled;
    public Function1 onDragStateChanged;
    public Function1 onItemLifted;
    public Function1 onMoveStarted;
    public Function0 onDropCancelled;
    /**
     * Captured from g and h. At drop it resolves hoverView's holder and posts the final callback.
     */
    public RecyclerView recyclerView;
    public SelectTileRunnable pendingLongPress;
    /**
     * Minus one means no hovered holder was seen. Method g overwrites it with the hovered holder's
     * c() on each frame, and the drop passes minus one on as 0.
     */
    public int originalPosition;
    public final TaskSettings settings;

    public TileDragCallback2(FolderListAdapter folderAdapter, TaskSettings taskSettings) {
        this.adapter = folderAdapter;
        this.settings = taskSettings;
        this.longPressTimer = new AnimationRunner(new DragTimerCallback(this, 0), new DragTimerCallback(this, 1));
        // The handler is bound to the main looper, so the delayed SelectTileRunnable runs on the
        // UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.originalPosition = -1;
        this.dragEnabled = true;
    }

    /**
     * Returns the held view to rest. It cancels animations, undoes the 1.12 scale, the
     * translationZ of 40 and the cleared outline set at drag start, makes the view visible again
     * and clears the holder's three state flags.
     */
    @Override
    public final void a(RecyclerView recyclerView, R0.p0_2 recyclerViewHolder) {
        a3.g_2.e("recyclerView", recyclerView);
        a3.g_2.e("viewHolder", recyclerViewHolder);
        super.a(recyclerView, recyclerViewHolder);
        View itemView = recyclerViewHolder.a;
        a3.g_2.d("itemView", itemView);
        itemView.animate().cancel();
        itemView.setScaleX(1.0f);
        itemView.setScaleY(1.0f);
        itemView.setTranslationX(0.0f);
        itemView.setTranslationY(0.0f);
        itemView.setTranslationZ(0.0f);
        itemView.setElevation(1.0f);
        itemView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        // setVisibility(0) is VISIBLE, undoing the invisible state a tile gets when dropped onto a
        // target.
        itemView.setVisibility(0);
        if (recyclerViewHolder instanceof TileViewHolder2) {
            TileViewHolder2 tileViewHolder2 = (TileViewHolder2) recyclerViewHolder;
            int i = TileViewHolder2.TYPE_TILE;
            tileViewHolder2.updateState(false, false, false);
        } else if (recyclerViewHolder instanceof TileViewHolder) {
            TileViewHolder tileViewHolder = (TileViewHolder) recyclerViewHolder;
            int i2 = TileViewHolder.STATIC_FLAG;
            tileViewHolder.applyState(false, false, false);
        }
        // Pairs with adapter.setDraggedItem(draggedItem) at drag start.
        this.adapter.setDraggedItem(null);
        this.draggedView = null;
    }

    @Override
    public final int d(RecyclerView recyclerView, R0.p0_2 recyclerViewHolder) {
        a3.g_2.e("recyclerView", recyclerView);
        a3.g_2.e("viewHolder", recyclerViewHolder);
        // Drag in all four directions, no swipe
        return 983055;
    }

    /**
     * Gates dragging on dragEnabled; DragTimerCallback reads the same flag.
     */
    @Override
    public final boolean f() {
        return this.dragEnabled;
    }

    /**
     * Each qualifying call records recyclerView, updates maxTouchDistance and manages
     * longPressTimer. It then looks for the sibling under the dragged view's centre and updates
     * the hover selection by the hovered item's type. Nothing runs when no dragged item is
     * recorded, as for placeholders.
     */
    @Override
    public final void g(Canvas canvas, RecyclerView recyclerView, R0.p0_2 recyclerViewHolder, float f, float f2, int i, boolean z) {
        a3.g_2.e("c", canvas);
        a3.g_2.e("recyclerView", recyclerView);
        a3.g_2.e("viewHolder", recyclerViewHolder);
        super.g(canvas, recyclerView, recyclerViewHolder, f, f2, i, z);
        // Only while the user is actively dragging
        if (i == 2 && z) {
            Object obj = this.draggedItem;
            if (obj == null) {
                return;
            }
            this.recyclerView = recyclerView;
            View itemView = recyclerViewHolder.a;
            a3.g_2.d("itemView", itemView);
            // Centre of the dragged view in parent coordinates; for example, x 100 with width 80
            // gives 140.
            float f3 = itemView.getX() + ((float) itemView.getWidth() / 2.0f);
            float f4 = itemView.getY() + ((float) itemView.getHeight() / 2.0f);
            this.maxTouchDistance = Math.max(maxTouchDistance, (float) Math.hypot(f, f2));
            TouchTrackingRecyclerView touchTrackingRecyclerView = this.touchRecyclerView;
            boolean fingerMoved = touchTrackingRecyclerView != null && touchTrackingRecyclerView.getFingerMoved();
            // True once h has moved the entry or the drag has gone farther than the slop.
            boolean z2 = this.hasMoved || this.maxTouchDistance > this.slopThreshold;
            AnimationRunner animationRunner = this.longPressTimer;
            animationRunner.getClass();
            // Any finger movement stops a running timer and fires its onCancel. Only movement past
            // the slop, or an earlier move, also removes the pending task, so a small wobble
            // leaves it scheduled.
            if (fingerMoved) {
                if (animationRunner.running) {
                    animationRunner.running = false;
                    ((Function0) animationRunner.onCancel).invoke();
                }
                if (z2) {
                    EventSerializer runnable = (EventSerializer) animationRunner.pendingTask;
                    if (runnable != null) {
                        ((Handler) animationRunner.handler).removeCallbacks(runnable);
                    }
                    animationRunner.pendingTask = null;
                }
            }
            RecyclerView recyclerView2 = recyclerView;
            int childCount = recyclerView2.getChildCount();
            int i3 = 0;
            View childAt = null;
            // Find the child view under the center of the dragged item
            while (true) {
                if (i3 < childCount) {
                    View childAt2 = recyclerView2.getChildAt(i3);
                    // Skips the dragged view itself. Edges are inclusive, so a centre lying
                    // exactly on a shared border matches the earlier child.
                    if (!a3.g_2.a(childAt2, itemView) && f3 >= childAt2.getX() && f3 <= childAt2.getX() + childAt2.getWidth() && f4 >= childAt2.getY() && f4 <= childAt2.getY() + childAt2.getHeight()) {
                        childAt = childAt2;
                        break;
                    }
                    i3++;
                } else {
                    break;
                }
            }
            // Dragging over empty space clears every hover selection and cancels the pending tile
            // timer.
            if (childAt == null) {
                resetDragState();
                return;
            }
            R0.p0_2 hoverHolder = (R0.p0_2) recyclerView2.getChildViewHolder(childAt);
            if (hoverHolder == null) {
                return;
            }
            // An index from c() outside displayedItems yields null, and the frame leaves the
            // previous hover state as it was.
            MemberListItem memberListItem = (MemberListItem) CollectionsKt.getOrNull(this.adapter.displayedItems, hoverHolder.c());
            if (memberListItem == null) {
                return;
            }
            // hoverView is read at drop to find the drop index and to animate the target.
            this.hoverView = childAt;
            this.originalPosition = hoverHolder.c();
            // A tile over a folder item clears tile selection and focus, then selects the folder.
            // setSelectedFolderId runs only when the folder id changes, not on every frame.
            if (memberListItem instanceof MemberItem) {
                if (obj instanceof SingleTileItem) {
                    cancelPendingLongPress();
                    this.pendingTileId = null;
                    this.hoverTargetId = null;
                    this.adapter.setSelectedTileId(null);
                    this.pendingHoverTarget = null;
                    this.adapter.setFocusedItem(null);
                    Long l = this.pendingFolderId;
                    FolderEntity folderEntity = ((MemberItem) memberListItem).folder;
                    if (l == null || l.longValue() != folderEntity.entityId) {
                        long j = folderEntity.entityId;
                        this.pendingFolderId = Long.valueOf(j);
                        this.adapter.setSelectedFolderId(j);
                        return;
                    }
                    return;
                }
                // Any other dragged type over a folder item only gets focus, with every selection
                // cleared.
                cancelPendingLongPress();
                this.pendingTileId = null;
                this.hoverTargetId = null;
                this.adapter.setSelectedTileId(null);
                this.pendingFolderId = null;
                this.adapter.setSelectedFolderId(null);
                notifyHoverTarget(memberListItem);
                return;
            } else if (memberListItem instanceof SingleTileItem) {
                // l2 is the dragged tile's id, or null when the dragged item is not a
                // SingleTileItem.
                Long l2 = null;
                SingleTileItem singleTileItem = obj instanceof SingleTileItem ? (SingleTileItem) obj : null;
                TileEntity tileEntity = singleTileItem != null ? singleTileItem.tile : null;
                if (tileEntity != null) {
                    l2 = Long.valueOf(tileEntity.entityId);
                }
                // A non-tile drag over a tile only focuses it.
                if (l2 == null) {
                    cancelPendingLongPress();
                    this.pendingTileId = null;
                    this.hoverTargetId = null;
                    this.adapter.setSelectedTileId(null);
                    this.pendingFolderId = null;
                    this.adapter.setSelectedFolderId(null);
                    notifyHoverTarget(memberListItem);
                    return;
                }
                TileEntity tileEntity2 = ((SingleTileItem) memberListItem).tile;
                // Hovering over the dragged tile's own entry counts as no target.
                if (tileEntity2.entityId == l2.longValue()) {
                    resetDragState();
                    return;
                }
                Long l3 = this.pendingTileId;
                long j2 = tileEntity2.entityId;
                // Entering a new tile restarts the 500 ms SelectTileRunnable. Staying over the
                // same tile keeps the scheduled runnable, so the delay counts from the first
                // entry.
                if (l3 == null || l3.longValue() != j2) {
                    this.pendingTileId = Long.valueOf(j2);
                    this.pendingFolderId = null;
                    this.adapter.setSelectedFolderId(null);
                    this.hoverTargetId = null;
                    this.adapter.setSelectedTileId(null);
                    cancelPendingLongPress();
                    SelectTileRunnable selectTileRunnable = new SelectTileRunnable(this, j2);
                    this.handler.postDelayed(selectTileRunnable, 500);
                    this.pendingLongPress = selectTileRunnable;
                }
                // Focus is set only while hoverTargetId is null.
                Long l4 = this.hoverTargetId;
                if (l4 == null) {
                    notifyHoverTarget(memberListItem);
                    return;
                }
                return;
            } else if (memberListItem instanceof PlaceholderItem) {
                cancelPendingLongPress();
                this.pendingTileId = null;
                this.hoverTargetId = null;
                this.adapter.setSelectedTileId(null);
                this.pendingFolderId = null;
                this.adapter.setSelectedFolderId(null);
                notifyHoverTarget(memberListItem);
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Moves the entry live as it passes other holders. The move is refused when either c() is
     * minus one or no dragged item is recorded, and placeholder drags record none, so they never
     * move here.
     */
    @Override
    public final boolean h(RecyclerView recyclerView, R0.p0_2 recyclerViewHolder, R0.p0_2 recyclerViewHolder2) {
        a3.g_2.e("recyclerView", recyclerView);
        a3.g_2.e("viewHolder", recyclerViewHolder);
        this.recyclerView = recyclerView;
        int c = recyclerViewHolder.c();
        int c2 = recyclerViewHolder2.c();
        if (c == -1 || c2 == -1 || this.draggedItem == null) {
            return false;
        }
        this.adapter.moveItem(c, c2);
        this.hasMoved = true;
        return true;
    }

    /**
     * State 2 starts a drag for the holder, state 0 finishes it, and other states do nothing.
     */
    @Override
    public final void i(R0.p0_2 recyclerViewHolder, int i) {
        AnimationRunner runner = this.longPressTimer;

        FolderListAdapter currentAdapter = this.adapter;
        if (i != 0) {
            if (i == 2) {
                MemberListItem memberListItem = null;
                if (recyclerViewHolder != null) {
                    memberListItem = (MemberListItem) CollectionsKt.getOrNull(currentAdapter.displayedItems, recyclerViewHolder.c());
                }
                // This stays null when the holder's c() is outside displayedItems; g and h then
                // ignore the drag.
                this.draggedItem = memberListItem;
                this.draggedView = recyclerViewHolder != null ? recyclerViewHolder.a : null;
                this.lastItemView = recyclerViewHolder != null ? recyclerViewHolder.a : null;
                this.originalPosition = -1;
                // Clears hover leftovers from a previous drag before new tracking begins.
                resetDragState();
                Object obj = this.draggedItem;
                if (recyclerViewHolder != null) {
                    recyclerViewHolder.c();
                }
                Objects.toString(obj);
                // Listeners hear TRUE even for a placeholder, whose drag is discarded just below.
                Function1 clickCallback = this.onDragStateChanged;
                if (clickCallback != null) {
                    clickCallback.invoke(Boolean.TRUE);
                }
                // A placeholder is neither lifted nor tracked. With draggedItem null, the drop
                // skips all of its work except the FALSE notification.
                if (!(this.draggedItem instanceof PlaceholderItem)) {
                    // The flag is set only if it is not already set, so an earlier drag that is
                    // still flagged keeps the same state.
                    if (!currentAdapter.dragInProgress) {
                        // While this is true, the drop path later submits any list held in
                        // adapter.pendingItems and then clears it.
                        currentAdapter.dragInProgress = true;
                    }
                    // Lifts the view by scaling it to 1.12 over 100 ms, clearing the pressed state
                    // and outline, and raising translationZ to 40; method a undoes each step.
                    View view = this.draggedView;
                    if (view != null) {
                        ViewPropertyAnimator animate = view.animate();
                        if (animate != null) {
                            ViewPropertyAnimator animate2 = animate.scaleX(1.12f);
                            if (animate2 != null) {
                                ViewPropertyAnimator animate3 = animate2.scaleY(1.12f);
                                if (animate3 != null) {
                                    ViewPropertyAnimator animate4 = animate3.setDuration(100L);
                                    if (animate4 != null) {
                                        animate4.start();
                                    }
                                }
                            }
                        }
                    }
                    View view2 = this.draggedView;
                    if (view2 != null) {
                        view2.setPressed(false);
                    }
                    View view3 = this.draggedView;
                    if (view3 != null) {
                        view3.setOutlineProvider(null);
                    }
                    View view4 = this.draggedView;
                    if (view4 != null) {
                        view4.setTranslationZ(40.0f);
                    }
                    View view5 = this.draggedView;
                    if (view5 != null) {
                        view5.setElevation(0.0f);
                    }
                    currentAdapter.setDraggedItem(this.draggedItem);
                    this.hasMoved = false;
                    this.maxTouchDistance = 0.0f;
                    // For example, density 3 gives 72 px, and without a view or resources density
                    // 1 gives 24.
                    if (this.slopThreshold <= 0.0f) {
                        View view6 = this.draggedView;
                        Resources resources;
                        DisplayMetrics displayMetrics;
                        this.slopThreshold = 24.0f * (((view6 == null || (resources = view6.getResources()) == null || (displayMetrics = resources.getDisplayMetrics()) == null) ? 1.0f : displayMetrics.density));
                    }
                    // Moves the down point to the last raw position seen and clears fingerMoved,
                    // so g starts this drag from a clean touch state.
                    TouchTrackingRecyclerView touchTrackingRecyclerView = this.touchRecyclerView;
                    if (touchTrackingRecyclerView != null) {
                        touchTrackingRecyclerView.downRawX = touchTrackingRecyclerView.lastRawX;
                        touchTrackingRecyclerView.downRawY = touchTrackingRecyclerView.lastRawY;
                        touchTrackingRecyclerView.fingerMoved = false;
                    }
                    // Re-arms the timer. Any previous task is removed first so only one stays
                    // pending; a new one is then posted after runner.delayMillis and kept in
                    // pendingTask.
                    EventSerializer runnable = (EventSerializer) runner.pendingTask;
                    Handler handler = (Handler) runner.handler;
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    runner.pendingTask = null;
                    runner.running = false;
                    EventSerializer eventSerializer = new EventSerializer(13, runner);
                    handler.postDelayed(eventSerializer, runner.delayMillis);
                    runner.pendingTask = eventSerializer;
                } else {
                    // Clearing the item makes g, h and the drop treat this gesture as no drag.
                    this.draggedItem = null;
                }
            }
        } else {
            // Listeners hear FALSE first. The rest runs only when a non-placeholder drag was
            // recorded.
            Function1 clickCallback2 = this.onDragStateChanged;
            if (clickCallback2 != null) {
                clickCallback2.invoke(Boolean.FALSE);
            }
            if (this.draggedItem != null) {
                // Stops the tile timer, then snapshots the targets, hoverView and the list before
                // the fields are cleared further down.
                cancelPendingLongPress();
                MemberListItem memberListItem3 = this.draggedItem;
                Long l = this.hoverTargetId;
                Long l2 = this.pendingFolderId;

                View view7 = this.hoverView;
                TouchTrackingRecyclerView touchTrackingRecyclerView2 = this.touchRecyclerView;
                if (touchTrackingRecyclerView2 != null) {
                    touchTrackingRecyclerView2.getFingerMoved();
                }
                boolean z = runner.running;
                Objects.toString(memberListItem3);
                int originalPos = this.originalPosition;
                // For example, originalPosition minus one becomes 0, while 5 stays 5.
                final int i2 = originalPos == -1 ? 0 : originalPos;
                Ref.ObjectRef objectRef = new Ref.ObjectRef();
                List displayed = currentAdapter.displayedItems;
                objectRef.element = displayed;

                // A plain reorder only when the item was not dropped onto a tile or folder
                if (memberListItem3 != null && l == null && l2 == null) {
                    RecyclerView finalRv = this.recyclerView;
                    if (finalRv != null) {
                        // Finds the dragged entry's current index by isSameItem; when it is
                        // absent, fromIndex is minus one and the final swap is skipped.
                        Iterator it = displayed.iterator();
                        int fromIndex = 0;
                        while (true) {
                            if (!it.hasNext()) {
                                fromIndex = -1;
                                break;
                            } else if (((MemberListItem) it.next()).isSameItem(memberListItem3)) break;
                            else fromIndex++;
                        }
                        if (fromIndex >= 0) {

                            // The hovered holder gives the drop index. A missing holder, a missing
                            // entry or a c() of minus one leaves displayed as the list that h
                            // reordered live.
                            R0.p0_2 hoverHolder = view7 != null ? (R0.p0_2) finalRv.getChildViewHolder(view7) : null;
                            MemberListItem hoverItem = hoverHolder != null ? (MemberListItem) CollectionsKt.getOrNull(currentAdapter.displayedItems, hoverHolder.c()) : null;
                            if (hoverItem != null) {
                                a3.g_2.b(hoverHolder);
                                Integer valueOf = Integer.valueOf(hoverHolder.c());
                                if (valueOf.intValue() == -1) {
                                    valueOf = null;
                                }
                                if (valueOf != null) {

                                    int intValue = valueOf.intValue();
                                    // fromIndex was found in displayed, so the range holds at
                                    // least one index. The drop index is clamped into it, so 7 in
                                    // a five-entry list becomes 4 and minus three becomes 0.
                                    IntRange range = new IntRange(0, displayed.size() - 1);
                                    if (range.isEmpty()) {
                                        throw new IllegalArgumentException("Cannot coerce value to an empty range: " + range + '.');
                                    }
                                    if (intValue < 0) {
                                        intValue = 0;
                                    } else {
                                        int last = range.getLast();
                                        if (intValue > last) {
                                            intValue = last;
                                        }
                                    }
                                    if (intValue != fromIndex) {
                                        // Over a placeholder, the adapter's moveItem shifts
                                        // entries and returns the new list. Over a real entry the
                                        // two swap places on a copy; for example, A B C with 0 and
                                        // 2 becomes C B A.
                                        if (hoverItem instanceof PlaceholderItem) {
                                            displayed = currentAdapter.moveItem(fromIndex, intValue);
                                        } else {
                                            if (fromIndex >= 0 && fromIndex < displayed.size() && intValue >= 0 && intValue < displayed.size() && fromIndex != intValue) {
                                                ArrayList arrayList2 = new ArrayList<>(displayed);
                                                displayed = arrayList2;
                                                MemberListItem memberListItem4 = (MemberListItem) arrayList2.get(fromIndex);
                                                MemberListItem memberListItem5 = (MemberListItem) arrayList2.get(intValue);
                                                arrayList2.set(intValue, memberListItem4);
                                                // A placeholder moving into the vacated slot is
                                                // recreated with fromIndex rather than reused.
                                                arrayList2.set(fromIndex, memberListItem5 instanceof PlaceholderItem ? new PlaceholderItem(fromIndex) : memberListItem5);
                                            }

                                            List oldList = currentAdapter.displayedItems;
                                            RecyclerView finalRecyclerView2 = currentAdapter.recyclerView;

                                            // While the RecyclerView is computing layout, the list
                                            // change is posted for later instead of applied during
                                            // layout.
                                            if (finalRecyclerView2 != null && finalRecyclerView2.isComputingLayout()) {

                                                finalRecyclerView2.post(new ListRefreshRunnable(currentAdapter, oldList, currentAdapter, displayed, fromIndex, intValue, 0));
                                            } else {
                                                // Otherwise the swapped copy becomes the adapter's
                                                // list at once, and e is called for fromIndex and,
                                                // when different, for intValue.
                                                currentAdapter.displayedItems = displayed;
                                                currentAdapter.e(fromIndex);
                                                if (intValue != fromIndex) {
                                                    currentAdapter.e(intValue);
                                                }
                                            }
                                        }

                                        Reflection.getOrCreateKotlinClass(hoverItem.getClass()).getSimpleName();
                                    }
                                }
                            }
                        }

                    }
                    // objectRef carries the final list, whether swapped, moved or unchanged, into
                    // ItemMoveLambda.
                    objectRef.element = displayed;
                }
                // Stops the timer for good; z2 keeps whether it was still running at drop.
                EventSerializer runnable2 = (EventSerializer) runner.pendingTask;
                Handler handler2 = (Handler) runner.handler;
                if (runnable2 != null) {
                    handler2.removeCallbacks(runnable2);
                }
                runner.pendingTask = null;
                boolean z2 = runner.running;
                runner.running = false;
                boolean z3 = this.hasMoved || this.maxTouchDistance > this.slopThreshold;
                // A tile dropped onto a target hides its own view (visibility 4 is INVISIBLE) and
                // pops the target from 0.9 back to 1.0 over 160 ms; method a later restores
                // visibility.
                if ((memberListItem3 instanceof SingleTileItem) && (l != null || l2 != null)) {
                    View view8 = this.draggedView;
                    if (view8 != null) {
                        view8.setVisibility(4);
                    }
                    if (view7 != null) {
                        view7.animate().cancel();
                        view7.setScaleX(0.9f);
                        view7.setScaleY(0.9f);
                        view7.animate().scaleX(1.0f).scaleY(1.0f).setDuration(160L).start();
                    }
                }
                // Clears every adapter selection and focus field directly, then redraws once
                // through refreshHighlights.
                currentAdapter.selectedFolderId = null;
                currentAdapter.selectedTileId = null;
                currentAdapter.focusedTileId = null;
                currentAdapter.focusedFolderId = null;
                currentAdapter.focusedIndex = null;
                currentAdapter.refreshHighlights();
                // A list the adapter queued during the drag is submitted now, once, and the queue
                // is emptied, so later updates apply directly.
                if (currentAdapter.dragInProgress) {
                    currentAdapter.dragInProgress = false;
                    List list = currentAdapter.pendingItems;
                    if (list != null) {
                        currentAdapter.submitItems(list);
                    }
                    currentAdapter.pendingItems = null;
                }
                // Every drag field is cleared before ItemMoveLambda runs, so it has to rely on the
                // values captured in its constructor.
                this.hasMoved = false;
                this.maxTouchDistance = 0.0f;
                this.draggedItem = null;
                this.draggedView = null;
                this.pendingFolderId = null;
                this.pendingTileId = null;
                this.hoverTargetId = null;
                this.hoverView = null;
                this.pendingHoverTarget = null;
                // Captures whether the timer was still running, whether the drag really moved, the
                // item, both target ids, the index and the final list.
                ItemMoveLambda tile4 = new ItemMoveLambda(z2, z3, memberListItem3, this, l, i2, l2, objectRef);
                // The result is delayed 320 ms, posted on recyclerView or, failing that, the last
                // dragged view; with neither available it runs at once.
                View view9 = this.recyclerView;
                if (view9 == null) {
                    view9 = this.lastItemView;
                }
                if (view9 != null) {
                    EventSerializer eventSerializer = new EventSerializer(16, tile4);
                    view9.postDelayed(eventSerializer, 320L);
                } else {
                    tile4.invoke();
                }
            }
        }
    }

    @Override
    public final void j(R0.p0_2 recyclerViewHolder) {
        a3.g_2.e("viewHolder", recyclerViewHolder);
    }

    /**
     * Removes the scheduled SelectTileRunnable, if any, and forgets it; with nothing pending it
     * only leaves the field null.
     */
    public final void cancelPendingLongPress() {
        SelectTileRunnable selectTileRunnable = this.pendingLongPress;
        if (selectTileRunnable != null) {
            this.handler.removeCallbacks(selectTileRunnable);
        }
        this.pendingLongPress = null;
    }

    /**
     * Passes a new focus target to the adapter only when it differs by isSameItem from the last
     * one, so repeated calls during a drag don't repeat setFocusedItem.
     */
    public final void notifyHoverTarget(MemberListItem memberListItem) {
        MemberListItem memberListItem2 = this.pendingHoverTarget;
        if (memberListItem2 == null || !memberListItem2.isSameItem(memberListItem)) {
            this.pendingHoverTarget = memberListItem;
            this.adapter.setFocusedItem(memberListItem);
        }
    }

    /**
     * Clears all hover and pending state. setSelectedFolderId(null) is sent only when a folder was
     * selected, while setFocusedItem(null) and setSelectedTileId(null) are sent on every call.
     */
    public final void resetDragState() {
        cancelPendingLongPress();
        this.pendingTileId = null;
        this.hoverTargetId = null;
        this.hoverView = null;
        this.pendingHoverTarget = null;
        this.adapter.setFocusedItem(null);
        if (this.pendingFolderId != null) {
            this.pendingFolderId = null;
            this.adapter.setSelectedFolderId(null);
        }
        this.adapter.setSelectedTileId(null);
    }
}
