/*
 * Holds the tile list shown in the grid and binds each TileEntity to a TileViewHolder2. The item
 * count is the list size, h inflates ItemBinding into a new holder, and g binds the tile at a
 * position with the shared click callback. isActive is read on every call to g and j, so a change
 * reaches only holders bound or passed to j afterwards.
 */
package app.tiles.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.tiles.databinding.ItemBinding;
import com.tordarix.tiles.R;
import com.tordarix.tiles.tiles.data.TileEntity;

import java.util.List;

import kotlin.jvm.functions.Function1;
import androidx.core.content.ContextCompat;
import kotlin.collections.EmptyList;

/**
 * RecyclerView adapter that binds TileEntity items to TileViewHolder2 views.
 */
public final class TileAdapter extends R0.O_2 {
    /**
     * Read at bind time; when true, tiles get the accent color, and when false the title uses
     * textSecondary and no color is passed to bind.
     */
    public boolean isActive = false;
    public final Function1 clickListener;
    /**
     * Starts as the immutable EmptyList, so it is replaced as a whole; TileDragCallback assigns a
     * reordered copy instead of editing it in place.
     */
    public List tiles;

    public TileAdapter(Function1 callback) {
        this.clickListener = callback;
        this.tiles = EmptyList.INSTANCE;
    }

    @Override
    public int a() {
        return this.tiles.size();
    }

    // Colors the tile title by the adapter's active state.
    @Override
    public void j(R0.p0_2 holder) {
        TileViewHolder2 tileHolder = (TileViewHolder2) holder;
        int tc = ContextCompat.getColor(tileHolder.a.getContext(), this.isActive ? R.color.colorAccent : R.color.textSecondary);
        TextView titleView = (TextView) tileHolder.binding.title;
        titleView.setTextColor(tc);
    }

    @Override
    public R0.p0_2 h(ViewGroup parent, int viewType) {
        a3.g_2.e("parent", parent);
        ItemBinding binding = ItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        return new TileViewHolder2(binding);
    }

    @Override
    public void g(R0.p0_2 holder, int position) {
        TileViewHolder2 h = (TileViewHolder2) holder;
        TileEntity tile = (TileEntity) this.tiles.get(position);
        Function1 cb = this.clickListener;
        // The accent color int while active, otherwise null.
        Integer ic = this.isActive ? Integer.valueOf(ContextCompat.getColor(h.a.getContext(), R.color.colorAccent)) : null;
        h.bind(tile, cb, ic);
    }
}
