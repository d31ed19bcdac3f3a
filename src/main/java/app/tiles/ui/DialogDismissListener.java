/*
 * Cleans up when the wallpaper dialog is dismissed. Unless the closing holder's element is true,
 * it deletes the pending custom image file and reapplies the saved wallpaper id. In either case it
 * clears the fragment's references to the option container and the drawer host.
 */
package app.tiles.ui;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.internal.Ref.BooleanRef;
import com.tordarix.tiles.tiles.ui.TilesFragment;

import java.io.File;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

  public final BooleanRef closing;

  public final Context context;

  public final TilesFragment fragment;

  public final String savedId;

  public DialogDismissListener(BooleanRef closing, Context context, TilesFragment fragment, String savedId) {
    this.closing = closing;
    this.context = context;
    this.fragment = fragment;
    this.savedId = savedId;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    BooleanRef closing = this.closing;
    Context ctx = this.context;
    TilesFragment this$0 = this.fragment;
    String savedId = this.savedId;
    // Dismissed without confirming: drop the pending image and restore the saved wallpaper
    if (!closing.element) {
      new File(ctx.getFilesDir(), "wall_custom_pending.jpg").delete();
      this$0.applyWallpaper(savedId);
    }
    // These are cleared on every dismissal, confirmed or not, so the fragment keeps no views from
    // a closed dialog.
    this$0.themeOptionContainer = null;
    this$0.drawerHost = null;
  }
}
