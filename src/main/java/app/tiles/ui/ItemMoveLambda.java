/*
 * Deferred step run when a tile move starts or finishes, built with the moved item, the drop
 * targets and a reference to the page's current list. With ignoreSame set it does nothing. When
 * isDrag is false and an item is given, it only passes the item to the owner's onMoveStarted
 * listener. Otherwise a tile dropped on a different tile is saved at a global position through
 * SaveRangeKt, a tile dropped on a folder goes to the view model's swapTiles with the folder id,
 * and any other item causes the edited page to be written back and the combined list replaced.
 */
package app.tiles.ui;

import com.tordarix.tiles.tiles.ui.TilesFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.tasks.TaskSettings;
import app.tiles.model.MemberListItem;
import app.tiles.model.SingleTileItem;
import app.jobs.SaveRangeKt;
import app.jobs.TileViewModel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

public final class ItemMoveLambda extends Lambda implements Function0 {
    public final boolean ignoreSame;
    public final boolean isDrag;
    public final MemberListItem item;
    public final TileDragCallback2 owner;
    public final Long targetTileId;
    public final int offset;
    public final Long targetFolderId;
    /**
     * Read only when invoked, so the page list used is whatever the Ref holds at that moment, not
     * at construction.
     */
    public final Ref.ObjectRef itemsRef;

    public ItemMoveLambda(boolean ignoreSame, boolean isDrag, MemberListItem item, TileDragCallback2 owner, Long targetTileId, int offset, Long targetFolderId,
            Ref.ObjectRef itemsRef) {
        super(0);
        this.ignoreSame = ignoreSame;
        this.isDrag = isDrag;
        this.item = item;
        this.owner = owner;
        this.targetTileId = targetTileId;
        this.offset = offset;
        this.targetFolderId = targetFolderId;
        this.itemsRef = itemsRef;
    }

    @Override
    public final Object invoke() {
        if (this.ignoreSame) {
            return Unit.INSTANCE;
        }

        boolean isDrag = this.isDrag;
        TileDragCallback2 owner = this.owner;
        MemberListItem item = this.item;
        // The drop handling runs for a drag or whenever no item is given; with a null item none of
        // its branches act.
        if (isDrag || item == null) {
            SingleTileItem sti = item instanceof SingleTileItem ? (SingleTileItem) item : null;
            
            // A tile dropped on itself fails this check and falls through to the folder and
            // reorder cases.
            if (sti != null && this.targetTileId != null && this.targetTileId.longValue() != sti.tile.entityId) {
                // Dropped onto another tile: move it to that tile's position across all pages.
                long sourceTileId = sti.tile.entityId;
                long targetTileId = this.targetTileId.longValue();
                TaskSettings settings = owner.settings;
                
                PageViewHolder pageHolder = (PageViewHolder) settings.holderRef;
                // The page index comes from the holder's live adapter position, falling back to
                // boundPosition when that position is -1.
                int position = pageHolder.getBindingAdapterPosition();
                Integer pageIndexObj = position != -1 ? Integer.valueOf(position) : null;
                int pageIndex = pageIndexObj != null ? pageIndexObj.intValue() : pageHolder.boundPosition;
                
                TileGroupAdapter pageAdapter = (TileGroupAdapter) settings.adapterRef;
                TilesFragmentRef tileHost = pageAdapter.tileHost;
                
                // Every earlier page is full, so the position is page size times page index plus the
                // offset. For example, with 12 items per page, page 2 and offset 5 the position is 29.
                int globalPos = (tileHost.fragment.columnCount * pageIndex) + this.offset;
                
                TileViewModel vm = tileHost.fragment.getViewModel();
                SaveRangeKt.SaveRange(vm, sourceTileId, targetTileId, globalPos);
                
            } else if (sti != null && this.targetFolderId != null) {
                long sourceTileId = sti.tile.entityId;
                long targetFolderId = this.targetFolderId.longValue();
                TaskSettings settings = owner.settings;
                
                TileGroupAdapter pageAdapter = (TileGroupAdapter) settings.adapterRef;
                TilesFragmentRef tileHost = pageAdapter.tileHost;
                TileViewModel vm = tileHost.fragment.getViewModel();
                // The tile id and folder id are handed to swapTiles on the fragment's view model.
                vm.swapTiles(sourceTileId, targetFolderId);
                
            } else if (item != null) {
                // Reordered within the page: store the page's new order and rebuild the combined list.
                
                List<MemberListItem> itemsSnapshot = (List) this.itemsRef.element;
                TaskSettings settings = owner.settings;
                
                PageViewHolder pageHolder = (PageViewHolder) settings.holderRef;
                int position = pageHolder.getBindingAdapterPosition();
                int pageIndex = position != -1 ? position : pageHolder.boundPosition;
                
                TileGroupAdapter pageAdapter = (TileGroupAdapter) settings.adapterRef;
                TilesFragmentRef tileHost = pageAdapter.tileHost;
                
                TilesFragment tilesFragment = tileHost.fragment;
                // The fragment's page list is copied so the page can be replaced without altering
                // the list the fragment holds until its fields are reassigned.
                ArrayList<List<MemberListItem>> pages = new ArrayList<>(tilesFragment.pages);
                
                // An index outside the known pages skips the write-back entirely.
                if (pageIndex >= 0 && pageIndex < pages.size()) {
                    pages.set(pageIndex, itemsSnapshot);
                    
                    // Pages are flattened in order; for example pages [[A, B], [C, D]] with page 1
                    // replaced by [D, C] give [A, B, D, C].
                    ArrayList<MemberListItem> combined = new ArrayList<>();
                    for (List<MemberListItem> page : pages) {
                        CollectionsKt.addAll(combined, page);
                    }
                    
                    // Both fragment fields are updated before the view model receives the combined
                    // list.
                    tilesFragment.allPages = combined;
                    tilesFragment.pages = pages;
                    tilesFragment.getViewModel().replaceTiles(combined);
                }
            }
        } else {
            // Not a drag and a real item: the move is only announced and nothing is saved; a null
            // listener is ignored.
            Function1 listener = owner.onMoveStarted;
            if (listener != null) {
                listener.invoke(item);
            }
        }
        return Unit.INSTANCE;
    }
}
