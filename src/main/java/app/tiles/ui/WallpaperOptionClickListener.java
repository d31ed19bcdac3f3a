/*
 * Handles a tap on one wallpaper option row in the drawer. It records the previous id, the new id
 * and the new index on the fragment, refreshes the option rows, and reloads the tapped row's
 * preview. It then applies the wallpaper and sets the sheet's expanded state from the result. For
 * the custom option without a reusable image, it launches the image picker instead.
 */
package app.tiles.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.databinding.DialogWallpaperBinding;
import app.document.WallpaperPrefs;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.collections.CollectionsKt;
import com.tordarix.tiles.R;
import com.tordarix.tiles.tiles.ui.TilesFragment;

import java.io.File;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class WallpaperOptionClickListener implements View.OnClickListener {

  /**
   * Used as an index into both WallpaperPrefs.themeIds and the drawer's option rows, so those two
   * must be in the same order.
   */
  public final int position;

  public final TilesFragment fragment;

  public final DialogWallpaperBinding drawer;

  public final Context context;

  public final IntRef container;

  public WallpaperOptionClickListener(int position, TilesFragment fragment, DialogWallpaperBinding drawer, Context context, IntRef container) {
    this.position = position;
    this.fragment = fragment;
    this.drawer = drawer;
    this.context = context;
    this.container = container;
  }

  @Override
  public final void onClick(View view) {
    TilesFragment this$0 = fragment;
    DialogWallpaperBinding drawer = this.drawer;
    Context ctx = this.context;
    IntRef fg = this.container;
    List ids = WallpaperPrefs.themeIds;
    int idx = position;
    String id = (String) ids.get(idx);
    boolean wasCustom = Intrinsics.areEqual(this$0.currentWallpaperId, "custom");
    // The outgoing id goes into pendingWallpaperId before currentWallpaperId changes, and
    // wasCustom is read before the change for the same reason.
    this$0.pendingWallpaperId = this$0.currentWallpaperId;
    this$0.currentWallpaperId = id;
    this$0.selectedThemeIndex = idx;
    TilesFragment.updateThemeOptions(drawer, this$0, fg);
    LinearLayout rows = (LinearLayout) drawer.optionList;
    Intrinsics.checkNotNullExpressionValue(rows, "rows");
    View childAt = rows.getChildAt(idx);
    // The preview is reloaded only when a row exists at this index.
    if (childAt != null) {
      String path = (String) CollectionsKt.getOrNull(ids, idx);
      if (path != null) {
        View findViewById = childAt.findViewById(R.id.button);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this$0.loadPreview((ImageView) findViewById, path);
      }
    }
    if (Intrinsics.areEqual(id, "custom")) {
      boolean exists = new File(ctx.getFilesDir(), "wall_custom_pending.jpg").exists() || new File(ctx.getFilesDir(), "wall_custom.jpg").exists();
      // Switching to custom from another option while an image file exists applies that image
      // directly. Tapping custom when it is already selected, or when neither file exists, opens
      // the picker.
      if (!wasCustom && exists) {
        this$0.setSheetExpanded(this$0.applyWallpaper(id));
      } else {
        this$0.scanLauncher.launch(new String[]{"image/*"});
      }
    } else {
      this$0.setSheetExpanded(this$0.applyWallpaper(id));
    }
  }
}
