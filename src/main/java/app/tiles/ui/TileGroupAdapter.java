/*
 * Hands the home screen's pages to an outer RecyclerView. Each created page holder gets its own
 * grid with spanCount columns, a FolderListAdapter, and a TileDragCallback2 attached through an
 * ItemTouchHelper. Binding gives a page the item list at its position in groups and reapplies
 * reorderEnabled as that adapter's dark mode.
 */
package app.tiles.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.TaskRunner;
import app.pages.PageBinding;
import app.tasks.TaskSettings;
import com.tordarix.tiles.tiles.data.TileEntity;
import com.tordarix.tiles.tiles.ui.TilesFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Adapter of the home pages: each page is a grid of tiles, folders and empty slots with its own
 * FolderListAdapter and drag callback. {@code groups} holds the pages; {@code reorderEnabled}
 * carries the dark-wallpaper flag that TilesFragment stores here for new pages.
 */
public final class TileGroupAdapter extends RecyclerView.Adapter<PageViewHolder> {
    public final int spanCount;
    public final TilesFragmentRef host;
    public final TilesFragmentRef owner;
    public final TilesFragmentRef tileHost;
    /**
     * Each element is one page's item list; it starts empty, so no pages show until a list is
     * assigned.
     */
    public List groups = CollectionsKt.emptyList();
    public boolean reorderEnabled;
    /**
     * Grows by one per onCreateViewHolder call, in creation order, alongside dragCallbacks.
     */
    public final List<FolderListAdapter> attachedAdapters = new ArrayList<>();
    public final List<TileDragCallback2> dragCallbacks = new ArrayList<>();
    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView.
     */
    public RecyclerView recyclerView;

    public TileGroupAdapter(int spanCount, TilesFragmentRef host) {
        this.spanCount = spanCount;
        this.host = host;
        this.owner = host;
        this.tileHost = host;
    }

    @Override
    public int getItemCount() {
        return this.groups.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final TilesFragment fragment = this.host.fragment;
        PageBinding binding = PageBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        // Every page is its own grid, so the column count comes from the spanCount given to the
        // constructor.
        binding.rvTiles.setLayoutManager(new GridLayoutManager(parent.getContext(), this.spanCount));
        // A tap on a tile opens it, as the sheet's "open" row does.
        Function1 openTile = tile -> {
            new TileMenuHandler(fragment, (TileEntity) tile, 0).invoke();
            return Unit.INSTANCE;
        };
        FolderListAdapter adapter = new FolderListAdapter(openTile, new DispatchLambda(2, this));
        adapter.setDarkMode(this.reorderEnabled);
        binding.rvTiles.setAdapter(adapter);
        PageViewHolder holder = new PageViewHolder(binding, adapter);
        TileDragCallback2 callback = new TileDragCallback2(adapter, new TaskSettings(holder, this));
        // The callback is told which grid it handles drags for; this is the same RecyclerView that
        // the ItemTouchHelper attaches to below.
        callback.touchRecyclerView = binding.rvTiles;
        Function1 showActions = item -> {
            TilesFragment.showActions(fragment, (app.tiles.model.MemberListItem) item);
            return Unit.INSTANCE;
        };
        // Lifting an item and starting to move it both open the same actions sheet for that item.
        callback.onItemLifted = showActions;
        callback.onMoveStarted = showActions;
        callback.onDropCancelled = new TaskRunner(6, this);
        new ItemTouchHelper(callback).attachToRecyclerView(binding.rvTiles);
        this.attachedAdapters.add(adapter);
        this.dragCallbacks.add(callback);
        return holder;
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        holder.boundPosition = position;
        // Holders are recycled and the flag may have changed since this holder was created, so it
        // is set again on every bind, before the page's items are submitted.
        holder.adapter.setDarkMode(this.reorderEnabled);
        holder.adapter.submitItems((List) this.groups.get(position));
    }
}
