/*
 * Combine transform that turns the latest member items, tiles, query text and two sizes into the
 * list to show. invoke binds the five values onto a fresh instance, and u computes the result.
 * When i3.i.H0 of the query is empty, the items are padded with PlaceholderItem entries to fill
 * pages. Otherwise placeholders are dropped, and tiles and members are kept only when i3.i.Z
 * matches. The input list is never modified; padding and filtering build new lists.
 */
package app.jobs;

import app.tiles.model.MemberItem;
import app.tiles.model.MemberListItem;
import app.tiles.model.PlaceholderItem;
import app.tiles.model.SingleTileItem;

import com.tordarix.tiles.tiles.data.TileEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.EmptyList;

public final class TileFilterCoroutine extends T2.i implements kotlin.jvm.functions.Function6<Object, Object, Object, Object, Object, Object, Object> {
    public List items;
    public List tiles;
    public String query;
    public int pageSize;
    /**
     * A non-positive groupSize turns off rounding to the group span; TileViewModel feeds
     * reloadCounter here, which starts at 0.
     */
    public int groupSize;
    public final TileViewModel viewModel;

    public TileFilterCoroutine(TileViewModel tileViewModel, kotlin.coroutines.Continuation continuation) {
        super(6, continuation);
        this.viewModel = tileViewModel;
    }

    // The combine transform: a fresh instance takes the five values and runs the body.
    @Override
    public final Object invoke(Object items, Object tiles, Object query, Object pageSize, Object groupSize, Object continuation) {
        TileFilterCoroutine coroutine = new TileFilterCoroutine(this.viewModel, (kotlin.coroutines.Continuation) continuation);
        coroutine.items = (List) items;
        coroutine.tiles = (List) tiles;
        coroutine.query = (String) query;
        coroutine.pageSize = ((Number) pageSize).intValue();
        coroutine.groupSize = ((Number) groupSize).intValue();
        return coroutine.u(Unit.INSTANCE);
    }

    @Override
    public final Object u(Object obj) {
        MemberListItem match;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        List itemList = this.items;
        List tileList = this.tiles;
        String rawQuery = this.query;
        int i = this.pageSize;
        int i2 = this.groupSize;
        String trimmed = i3.i.H0(rawQuery).toString();
        if (trimmed.length() == 0) {
            a3.g_2.e("items", itemList);
            // No items or a non-positive pageSize skips padding and returns the input list as is.
            if (itemList.isEmpty() || i <= 0) {
                return itemList;
            }
            // Index of the last item that is not a placeholder.
            ListIterator listIterator = itemList.listIterator(itemList.size());
            int lastIndex;
            while (true) {
                if (!listIterator.hasPrevious()) {
                    lastIndex = -1;
                    break;
                }
                if (!(((MemberListItem) listIterator.previous()) instanceof PlaceholderItem)) {
                    // After previous(), nextIndex() is the index of the element just returned,
                    // here the last non-placeholder.
                    lastIndex = listIterator.nextIndex();
                    break;
                }
            }
            if (lastIndex < 0) {
                // Every item is a placeholder, so there is nothing to pad after.
                return itemList;
            }
            Iterator it = itemList.iterator();
            if (!it.hasNext()) {
                throw new NoSuchElementException();
            }
            // position ends as the highest position of any item, placeholders included; the list
            // is non-empty here, so next() succeeds.
            int position = ((MemberListItem) it.next()).getPosition();
            while (it.hasNext()) {
                int position2 = ((MemberListItem) it.next()).getPosition();
                if (position < position2) {
                    position = position2;
                }
            }
            // Pad with placeholders up to one spare page past the last item, or to the end of its group.
            int target = ((lastIndex / i) + 2) * i;
            if (i2 > 0) {
                int span = i * i2;
                // Example: pageSize 4 and lastIndex 5 give (1 + 2) * 4 = 12. With groupSize 3 the
                // span is 12 and (5 / 12 + 1) * 12 = 12, so the target stays 12.
                target = Math.max(target, ((lastIndex / span) + 1) * span);
            }
            // A list already at or past the target is returned untouched; padding never trims.
            if (itemList.size() >= target) {
                return itemList;
            }
            ArrayList padded = new ArrayList(target);
            padded.addAll(itemList);
            // New placeholder positions start above both the highest existing position and the
            // list size, so none repeats one in use: with size 7 and highest position 9 they get
            // 10, 11, and so on.
            int max = Math.max(position + 1, padded.size());
            while (padded.size() < target) {
                padded.add(new PlaceholderItem(max));
                max++;
            }
            return padded;
        }
        // Group the tiles by their parent id.
        LinkedHashMap tilesByParent = new LinkedHashMap();
        // LinkedHashMap accepts a null folderId, so tiles with no folder form a group that no
        // member looks up.
        for (Object tileObj : tileList) {
            TileEntity tileEntity = (TileEntity) tileObj;
            Long l = tileEntity.folderId;
            Object group = tilesByParent.get(l);
            if (group == null) {
                group = new ArrayList();
                tilesByParent.put(l, group);
            }
            ((List) group).add(tileObj);
        }
        ArrayList filtered = new ArrayList();
        for (Object itemObj : itemList) {
            MemberListItem item = (MemberListItem) itemObj;
            if (item instanceof SingleTileItem) {
                TileEntity tile = ((SingleTileItem) item).tile;
                TileViewModel tileViewModel = this.viewModel;
                tileViewModel.getClass();
                // A tile item survives when i3.i.Z holds for its title or, failing that, its url.
                if (!i3.i.Z(tile.title, trimmed, true)) {
                    tileViewModel.getClass();
                    if (!i3.i.Z(tile.url, trimmed, true)) {
                        continue;
                    }
                }
            } else if (item instanceof PlaceholderItem) {
                // Placeholders are dropped whenever a query is active.
                continue;
            } else {
                if (!(item instanceof MemberItem)) {
                    // A MemberListItem of any other kind fails here.
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                MemberItem memberItem = (MemberItem) item;
                // A member is kept outright when its own title matches; otherwise only when a tile
                // whose folderId equals this member's tile id matches.
                if (!i3.i.Z(memberItem.folder.name, trimmed, true)) {
                    // Keep the group when one of its tiles matches.
                    List groupTiles = (List) tilesByParent.get(Long.valueOf(memberItem.folder.entityId));
                    if (groupTiles == null) {
                        groupTiles = EmptyList.INSTANCE;
                    }
                    if (groupTiles.isEmpty()) {
                        continue;
                    }
                    Iterator it2 = groupTiles.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            Object next = it2.next();
                            TileViewModel tileViewModel2 = this.viewModel;
                            TileEntity tileEntity2 = (TileEntity) next;
                            tileViewModel2.getClass();
                            if (!i3.i.Z(tileEntity2.title, trimmed, true)) {
                                tileViewModel2.getClass();
                                if (i3.i.Z(tileEntity2.url, trimmed, true)) {
                                    match = item;
                                    break;
                                }
                            } else {
                                match = item;
                                break;
                            }
                        } else {
                            match = null;
                            break;
                        }
                    }
                    if (match == null) {
                        continue;
                    }
                }
            }
            filtered.add(item);
        }
        // Order follows the items list; this path adds no padding.
        return filtered;
    }
}
