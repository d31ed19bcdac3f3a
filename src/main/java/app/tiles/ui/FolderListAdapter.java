/*
 * Keeps the list shown in a folder's RecyclerView, made of single tiles, folders with cover
 * previews and empty placeholder slots, together with ids marking which entry is selected, dragged
 * or focused. New lists arrive through submitItems as a diff and single moves through moveItem;
 * both defer their update with a post while the RecyclerView is computing a layout. Selection and
 * focus exclude each other: a non-null selection clears focus and focusing an item clears
 * selection, after which refreshHighlights repaints the visible holders. The RecyclerView
 * reference is stored by f and cleared by i, and resolveTextColor throws while it is absent.
 */
package app.tiles.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.tiles.R;
import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.data.TileEntity;

import java.util.Iterator;
import java.util.List;

import app.tasks.CloseUtil;
import app.tasks.UiTask;
import app.tiles.databinding.ItemBinding;
import app.tiles.databinding.TileBinding;
import app.tiles.model.MemberItem;
import app.tiles.model.MemberListItem;
import app.tiles.model.PlaceholderItem;
import app.tiles.model.SingleTileItem;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.core.content.ContextCompat;
import app.view.ViewFinder;
import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class FolderListAdapter extends R0.O_2 {
    /**
     * Passed unchanged to each tile holder in g when it binds a tile.
     */
    public final Function1 listener;
    /**
     * Invoked through the FolderViewClickListener attached to each folder card in g.
     */
    public final Function2 onFolderClick;
    
    /**
     * Starts as the empty list; a, c, g and refreshHighlights all index into it, so positions are
     * only meaningful against this list.
     */
    public List<MemberListItem> displayedItems = EmptyList.INSTANCE;
    /**
     * Only the latest list submitted during a drag is kept here; earlier ones are overwritten.
     */
    public List pendingItems;
    /**
     * After either selection setter runs with a non-null id, at most one of the two selection ids
     * is non-null.
     */
    public Long selectedTileId = null;
    public Long selectedFolderId = null;
    public boolean dragInProgress;
    public boolean darkMode = false;
    public RecyclerView recyclerView;
    
    /**
     * Set together by setDraggedItem from one item; a placeholder or null clears both.
     */
    public Long draggedTileId = null;
    public Long draggedFolderId = null;

    /**
     * Set together by setFocusedItem from a single item, so after each call at most one of the
     * three focus fields is non-null.
     */
    public Long focusedTileId = null;
    public Long focusedFolderId = null;
    public Integer focusedIndex = null;

    public FolderListAdapter(Function1 listener, Function2 onFolderClick) {
        this.listener = listener;
        this.onFolderClick = onFolderClick;
    }

    /**
     * Does nothing when the flag is unchanged; otherwise the flag changes at once and the repaint
     * is posted as a UiTask, which is skipped when no RecyclerView is attached.
     */
    public void setDarkMode(boolean isDark) {
        if (darkMode == isDark) return;
        darkMode = isDark;
        RecyclerView rv = this.recyclerView;
        if (rv != null) {
            rv.post(new UiTask(15, this));
        }
    }

    /**
     * Picks one of two colour resources by darkMode using the RecyclerView's context; calling it
     * before f or after i throws IllegalStateException.
     */
    public int resolveTextColor() {
        RecyclerView rv = this.recyclerView;
        if (rv != null) {
            Context context = rv.getContext();
            return ContextCompat.getColor(context, darkMode ? 2131034909 : 2131034911);
        }
        throw new IllegalStateException("recyclerView not attached".toString());
    }

    public void submitItems(List<MemberListItem> newItems) {
        // A list arriving during a drag is held until the drop replays it.
        if (dragInProgress) {
            pendingItems = newItems;
            return;
        }
        List<MemberListItem> oldItems = this.displayedItems;
        // The diff between the current and the new list is computed before deciding whether to
        // apply it now or later.
        R0.m_2 result = R0.q_2.c(new TileDiffCallback(oldItems, newItems, 1));
        RecyclerView rv = this.recyclerView;
        // While the RecyclerView is computing a layout, the update is posted instead of applied directly.
        if (rv != null && rv.isComputingLayout()) {
            rv.post(new ListCallbackRunnable(this, oldItems, this, newItems, result));
        } else {
            // The new list is stored before result.a(this) runs, so anything that reads
            // displayedItems during that call sees the new entries.
            this.displayedItems = newItems;
            result.a(this);
        }
    }
    
    /**
     * Returns the current list object itself when either index is out of range or both are equal,
     * and then notifies nothing; otherwise it returns a new list with one entry moved. For example
     * [A, B, C, D] with fromIndex 0 and toIndex 2 removes A to give [B, C, D] and inserts it at 2,
     * giving [B, C, A, D].
     */
    public List<MemberListItem> moveItem(int fromIndex, int toIndex) {
        List<MemberListItem> items = this.displayedItems;
        List<MemberListItem> newItems;
        
        if (fromIndex >= 0 && fromIndex < items.size() && toIndex >= 0 && toIndex < items.size()) {
            if (fromIndex != toIndex) {
                // Moving inside a copy leaves the previous list untouched, which the identity
                // check below relies on to tell a real move from a no-op.
                items = new ArrayList<>(items);
                items.add(toIndex, items.remove(fromIndex));
                newItems = items;
            } else {
                newItems = items;
            }
        } else {
            newItems = items;
        }

        List<MemberListItem> oldItems = this.displayedItems;
        // Compared by reference: only the freshly copied list differs, so invalid or same-index
        // moves exit here with no update.
        if (newItems == oldItems) return oldItems;

        RecyclerView rv = this.recyclerView;
        if (rv != null && rv.isComputingLayout()) {
            // During a layout pass the list swap and the move are posted together with both
            // indices instead of running now.
            rv.post(new ListRefreshRunnable(this, this.displayedItems, this, newItems, fromIndex, toIndex, 1));
        } else {
            this.displayedItems = newItems;
            a_3.c(fromIndex, toIndex);
        }
        return newItems;
    }

    /**
     * Returns early when a3.g_2.a reports the id unchanged. A non-null tile selection clears the
     * folder selection and every focus field; clearing with null leaves them as they are.
     */
    public void setSelectedTileId(Long id) {
        if (a3.g_2.a(selectedTileId, id)) return;
        this.selectedTileId = id;
        if (id != null) {
            this.selectedFolderId = null;
            this.focusedTileId = null;
            this.focusedFolderId = null;
            this.focusedIndex = null;
        }
        refreshHighlights();
    }

    /**
     * Mirror of setSelectedTileId for folders: a non-null folder id clears the tile selection and
     * all focus fields, while null clears only the folder selection.
     */
    public void setSelectedFolderId(Long id) {
        if (a3.g_2.a(selectedFolderId, id)) return;
        this.selectedFolderId = id;
        if (id != null) {
            this.selectedTileId = null;
            this.focusedTileId = null;
            this.focusedFolderId = null;
            this.focusedIndex = null;
        }
        refreshHighlights();
    }

    /**
     * Derives a tile id, a folder id or a placeholder index from the item's type; a tile or folder
     * item whose entity is null yields null for that id.
     */
    public void setFocusedItem(MemberListItem item) {
        SingleTileItem sti = item instanceof SingleTileItem ? (SingleTileItem) item : null;
        Long newTileId = sti != null && sti.tile != null ? sti.tile.entityId : null;
        MemberItem mi = item instanceof MemberItem ? (MemberItem) item : null;
        Long newFolderId = mi != null && mi.folder != null ? mi.folder.entityId : null;
        PlaceholderItem pi = item instanceof PlaceholderItem ? (PlaceholderItem) item : null;
        Integer newIndex = pi != null ? Integer.valueOf(pi.index) : null;

        // No repaint when all three focus values are unchanged.
        if (a3.g_2.a(focusedTileId, newTileId) &&
                a3.g_2.a(focusedFolderId, newFolderId) &&
                a3.g_2.a(focusedIndex, newIndex)) {
            return;
        }

        this.focusedTileId = newTileId;
        this.focusedFolderId = newFolderId;
        this.focusedIndex = newIndex;
        
        // Focusing a real item drops any selection, while a null item clears focus but keeps the
        // selection.
        if (item != null) {
            this.selectedTileId = null;
            this.selectedFolderId = null;
        }
        refreshHighlights();
    }

    /**
     * Walks only the child views currently attached, not the whole list, so off-screen entries get
     * their state when g binds them.
     */
    public void refreshHighlights() {
        RecyclerView rv = this.recyclerView;
        if (rv == null) return;

        int childCount = rv.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = rv.getChildAt(i);
            R0.p0_2 vh = (R0.p0_2) rv.getChildViewHolder(child);
            
            int pos = vh.c();
            // A holder whose position is -1 has no current position and is skipped.
            if (pos == -1) continue;
            
            // getOrNull returns null for a position past the end of displayedItems, and a null
            // item matches none of the branches below.
            MemberListItem item = (MemberListItem) CollectionsKt.getOrNull(displayedItems, pos);
            if (item instanceof SingleTileItem) {
                // The holder is checked against the type expected for the item and left alone when
                // they disagree.
                TileViewHolder2 th = vh instanceof TileViewHolder2 ? (TileViewHolder2) vh : null;
                if (th != null) {
                    th.updateState(
                        selectedTileId != null && selectedTileId == ((SingleTileItem) item).tile.entityId,
                        draggedTileId != null && draggedTileId == ((SingleTileItem) item).tile.entityId,
                        focusedTileId != null && focusedTileId == ((SingleTileItem) item).tile.entityId
                    );
                }
            } else if (item instanceof MemberItem) {
                TileViewHolder fh = vh instanceof TileViewHolder ? (TileViewHolder) vh : null;
                if (fh != null) {
                    fh.applyState(
                        selectedFolderId != null && selectedFolderId == ((MemberItem) item).folder.entityId,
                        draggedFolderId != null && draggedFolderId == ((MemberItem) item).folder.entityId,
                        focusedFolderId != null && focusedFolderId == ((MemberItem) item).folder.entityId
                    );
                }
            } else if (item instanceof PlaceholderItem) {
                FolderItemHolder ph = vh instanceof FolderItemHolder ? (FolderItemHolder) vh : null;
                if (ph != null) {
                    ph.setHighlighted(focusedIndex != null && focusedIndex == ((PlaceholderItem) item).index);
                }
            }
        }
    }

    /**
     * Records the dragged entry's id by its type; a placeholder or null item leaves both dragged
     * ids null, and visible holders are then repainted.
     */
    public void setDraggedItem(MemberListItem item) {
        SingleTileItem singleTile = item instanceof SingleTileItem ? (SingleTileItem) item : null;
        this.draggedTileId = singleTile != null && singleTile.tile != null ? singleTile.tile.entityId : null;
        
        MemberItem folderItem = item instanceof MemberItem ? (MemberItem) item : null;
        this.draggedFolderId = folderItem != null && folderItem.folder != null ? folderItem.folder.entityId : null;

        refreshHighlights();
    }

    @Override
    public int a() {
        return this.displayedItems.size();
    }

    @Override
    public int c(int i) {
        MemberListItem memberListItem = (MemberListItem) this.displayedItems.get(i);
        if (memberListItem instanceof SingleTileItem) {
            return 0;
        }
        if (memberListItem instanceof MemberItem) {
            return 1;
        }
        if (memberListItem instanceof PlaceholderItem) {
            return 2;
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public void f(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void g(R0.p0_2 viewHolder, int i) {
        MemberListItem item = (MemberListItem) this.displayedItems.get(i);
        if (item instanceof SingleTileItem) {
            TileViewHolder2 holder = (TileViewHolder2) viewHolder;
            // Text colour is resolved on every bind, so binding requires an attached RecyclerView.
            holder.bind(((SingleTileItem) item).tile, this.listener, Integer.valueOf(resolveTextColor()));
            holder.updateState(
                selectedTileId != null && selectedTileId == ((SingleTileItem) item).tile.entityId,
                draggedTileId != null && draggedTileId == ((SingleTileItem) item).tile.entityId,
                focusedTileId != null && focusedTileId == ((SingleTileItem) item).tile.entityId
            );
            return;
        }

        if (item instanceof MemberItem) {
            TileViewHolder folderHolder = (TileViewHolder) viewHolder;
            MemberItem member = (MemberItem) item;
            FolderEntity folder = member.folder;
            int textColorOnBg = resolveTextColor();
            boolean isDarkMode = this.darkMode;
            List<TileEntity> covers = member.covers;
            Function2 onClick = this.onFolderClick;
            
            // The holder's selected field stores the dark-mode flag here; j reads it to choose the
            // card background.
            folderHolder.selected = isDarkMode;

            TileBinding binding = folderHolder.binding;
            binding.folderName.setText(folder.name);
            binding.folderName.setTextColor(textColorOnBg);

            FrameLayout container = (FrameLayout) binding.container;
            container.setVisibility(View.VISIBLE);

            // Flags are cleared first so a recycled holder does not keep another folder's
            // highlight while its thumbnails load; the real state is applied after the click
            // listener is set.
            folderHolder.applyState(false, false, false);

            // Fills the preview slots with the first covers and clears the remaining ones.
            Iterator it = folderHolder.thumbViews.iterator();
            // For example, with two covers and four slots, slots 0 and 1 load covers 0 and 1, and
            // slots 2 and 3 are cleared.
            int index = 0;
            while (it.hasNext()) {
                Object next = it.next();
                int nextIndex = index + 1;
                // Guards against the index wrapping past Integer.MAX_VALUE, which throws instead
                // of continuing with a negative index.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ImageView thumb = (ImageView) next;
                TileEntity cover = (TileEntity) CollectionsKt.getOrNull(covers, index);
                if (cover != null) {
                    CloseUtil.loadTileIcon(thumb, cover, 19.0f);
                } else {
                    CloseUtil.clearIcon(thumb);
                }
                index = nextIndex;
            }
            // A new listener is attached on every bind so a click always reports the folder now
            // bound to this holder.
            container.setOnClickListener(new FolderViewClickListener(onClick, folder, folderHolder, 0));

            Long selectedFolderId = this.selectedFolderId;
            Long draggedFolderId = this.draggedFolderId;
            Long focusedFolderId = this.focusedFolderId;
            MemberItem member2 = (MemberItem) item;
            folderHolder.applyState(
                selectedFolderId != null && selectedFolderId == member2.folder.entityId,
                draggedFolderId != null && draggedFolderId == member2.folder.entityId,
                focusedFolderId != null && focusedFolderId == member2.folder.entityId
            );
            return;
        }

        if (item instanceof PlaceholderItem) {
            FolderItemHolder holder = (FolderItemHolder) viewHolder;
            ItemBinding binding = holder.binding;
            ImageView ivIcon = (ImageView) binding.ivIcon;
            // Placeholders show no icon, title or click action; clearing them removes leftovers
            // from a recycled holder.
            CloseUtil.clearIcon(ivIcon);

            TextView tvTitle = (TextView) binding.tvTitle;
            tvTitle.setText("");
            
            FrameLayout vRoot = (FrameLayout) binding.root;
            vRoot.setOnClickListener(null);
            vRoot.setVisibility(View.VISIBLE);

            holder.selected = null;
            // The highlight is reset and then set from focusedIndex, so only the placeholder whose
            // index equals focusedIndex stays highlighted.
            holder.setHighlighted(false);

            holder.setHighlighted(focusedIndex != null && ((PlaceholderItem) item).index == focusedIndex);
        }
    }

    @Override
    public R0.p0_2 h(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (i != 1) {
            return i != 2 ? new TileViewHolder2(ItemBinding.inflate(inflater, viewGroup)) : new FolderItemHolder(ItemBinding.inflate(inflater, viewGroup));
        }
        View view = inflater.inflate(2131427399, viewGroup, false);
        // missingId always names the view currently being looked up, so when a lookup returns null
        // the exception reports the first view that was missing.
        int missingId = R.id.clThumbnails;
        FrameLayout clThumbnails = (FrameLayout) ViewFinder.findChildViewById(view, R.id.clThumbnails);
        if (clThumbnails != null) {
            missingId = R.id.ivThumb1;
            ImageView ivThumb1 = (ImageView) ViewFinder.findChildViewById(view, R.id.ivThumb1);
            if (ivThumb1 != null) {
                missingId = R.id.ivThumb2;
                ImageView ivThumb2 = (ImageView) ViewFinder.findChildViewById(view, R.id.ivThumb2);
                if (ivThumb2 != null) {
                    missingId = R.id.ivThumb3;
                    ImageView ivThumb3 = (ImageView) ViewFinder.findChildViewById(view, R.id.ivThumb3);
                    if (ivThumb3 != null) {
                        missingId = R.id.ivThumb4;
                        ImageView ivThumb4 = (ImageView) ViewFinder.findChildViewById(view, R.id.ivThumb4);
                        if (ivThumb4 != null) {
                            missingId = R.id.tvFolderName;
                            TextView tvFolderName = (TextView) ViewFinder.findChildViewById(view, R.id.tvFolderName);
                            if (tvFolderName != null) {
                                missingId = R.id.tvTitle;
                                TextView tvTitle = (TextView) ViewFinder.findChildViewById(view, R.id.tvTitle);
                                if (tvTitle != null) {
                                    FrameLayout frameLayout = (FrameLayout) view;
                                    return new TileViewHolder(new TileBinding(frameLayout, clThumbnails, ivThumb1, ivThumb2, ivThumb3, ivThumb4, tvFolderName, tvTitle));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child view is absent from the inflated folder layout.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void i(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public void j(R0.p0_2 viewHolder) {
        if (viewHolder instanceof TileViewHolder2) {
            TileViewHolder2 holder = (TileViewHolder2) viewHolder;
            int textColor = resolveTextColor();
            ((TextView) holder.binding.tvTitle).setTextColor(textColor);
            return;
        }

        if (viewHolder instanceof TileViewHolder) {
            TileViewHolder holder = (TileViewHolder) viewHolder;
            int textColor = resolveTextColor();
            holder.selected = darkMode;
            TileBinding binding = holder.binding;
            binding.folderName.setTextColor(textColor);
            if (!holder.active) {
                int background = holder.selected ? 2131165309 : 2131165308;
                ((FrameLayout) binding.card).setBackgroundResource(background);
            }
        }
    }
}
