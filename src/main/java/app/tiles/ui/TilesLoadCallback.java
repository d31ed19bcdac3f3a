/*
 * Bundles the wallpaper dialog's binding, its context, the fragment and two shared colour holders,
 * so that one call can recolour the dialog for a light or dark wallpaper. setExpanded forwards all
 * of them with the dark flag to TilesFragment.applyThemeColors.
 */
package app.tiles.ui;

import android.content.Context;

import app.databinding.DialogWallpaperBinding;
import com.tordarix.tiles.tiles.ui.TilesFragment;

import kotlin.jvm.internal.Ref;

/**
 * Kept by TilesFragment while the wallpaper dialog is open, so the dialog's colours follow the
 * wallpaper being previewed.
 */
public final class TilesLoadCallback {
    /**
     * These are shared mutable holders, not copies: any code holding the same IntRef sees the
     * value stored in it.
     */
    public final Ref.IntRef textColor;
    public final Context context;
    public final Ref.IntRef secondaryTextColor;
    public final DialogWallpaperBinding dialogBinding;
    public final TilesFragment fragment;

    public TilesLoadCallback(Ref.IntRef textColor, Context context, Ref.IntRef secondaryTextColor,
                             DialogWallpaperBinding dialogBinding, TilesFragment fragment) {
        this.textColor = textColor;
        this.context = context;
        this.secondaryTextColor = secondaryTextColor;
        this.dialogBinding = dialogBinding;
        this.fragment = fragment;
    }

    public final void setExpanded(boolean dark) {
        TilesFragment.applyThemeColors(this.textColor, this.context, this.secondaryTextColor, this.dialogBinding, this.fragment, dark);
    }
}
