/*
 * Binds one tile into an item layout and applies its visual state, caching the last background
 * resource, title and subtitle visibility and icon elevation so updateState touches the views only
 * when one of them changes.
 */
package app.tiles.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordarix.tiles.tiles.data.TileEntity;

import app.tiles.databinding.ItemBinding;
import app.tasks.CloseUtil;

import kotlin.jvm.functions.Function1;

/**
 * View-holder for a single tile; caches the last applied background,
 * visibilities and elevation so unchanged states are not re-applied.
 */
public final class TileViewHolder2 extends R0.p0_2 {
    public static final int TYPE_TILE = 0;
    public int textVisibility;
    public final ItemBinding binding;
    public int backgroundRes;
    public int subtitleVisibility;
    public float elevation;

    public TileViewHolder2(ItemBinding itemBinding) {
        super((FrameLayout) itemBinding.root);
        this.binding = itemBinding;
        // The sentinels -1 and -1f never equal a computed background or elevation, so the first
        // updateState call always applies its state.
        this.backgroundRes = -1;
        this.subtitleVisibility = 8;
        this.elevation = -1.0f;
    }

    public final void bind(final TileEntity tile, final Function1 onClick, Integer textColor) {
        a3.g_2.e("tile", tile);
        a3.g_2.e("onClick", onClick);
        ItemBinding itemBinding = this.binding;
        ImageView imageView = (ImageView) itemBinding.ivIcon;
        a3.g_2.d("ivIcon", imageView);
        CloseUtil.loadIcon(imageView, tile, 56.0f);
        String str = tile.title;
        TextView textView = (TextView) itemBinding.tvTitle;
        textView.setText(str);
        if (textColor != null) {
            textView.setTextColor(textColor.intValue());
        }
        FrameLayout frameLayout = (FrameLayout) itemBinding.root;
        frameLayout.setVisibility(0);
        // Each bind resets the state with all three flags false before a new click listener
        // replaces the previous one.
        updateState(false, false, false);
        frameLayout.setOnClickListener(new TileClickListener2(onClick, 0, tile));
    }

    public final void updateState(boolean z, boolean z2, boolean z3) {
        int i;
        int i2;
        int i3;
        float dimension;
        // Flag precedence is z2 over z over z3; for example z true and z2 false picks the second
        // background, makes the title INVISIBLE (4) and shows the subtitle.
        if (z2) {
            i = android.R.color.transparent;
        } else if (z) {
            i = 2131165334;
        } else {
            i = z3 ? 2131165335 : 2131165333;
        }
        if (z || z2) {
            i2 = 4;
        } else {
            i2 = 0;
        }
        if (z && !z2) {
            i3 = 0;
        } else {
            i3 = 8;
        }
        ItemBinding itemBinding = this.binding;
        if (z2) {
            // The icon is raised by 8dp converted to pixels, so 24px at density 3.
            dimension = ((FrameLayout) itemBinding.root).getResources().getDisplayMetrics().density * 8.0f;
        } else {
            dimension = 0.0f;
        }
        // Elevation only takes values computed the same way above, so exact equality detects a
        // repeated state and skips all four view writes.
        if (this.backgroundRes == i && this.textVisibility == i2 && this.subtitleVisibility == i3 && this.elevation == dimension) {
            return;
        }
        this.backgroundRes = i;
        this.textVisibility = i2;
        this.subtitleVisibility = i3;
        this.elevation = dimension;
        ((FrameLayout) itemBinding.root).setBackgroundResource(i);
        ((ImageView) itemBinding.ivIcon).setElevation(dimension);
        ((TextView) itemBinding.tvTitle).setVisibility(i2);
        ((TextView) itemBinding.tvSubtitle).setVisibility(i3);
    }
}
