/*
 * Routes a click on a wallpaper dialog button to TilesFragment.closeWallpaperDialog, passing on
 * the captured closing flag holder, fragment, context, saved wallpaper id, drawer binding and
 * dialog. One class serves several buttons, and the mode fixed at construction decides only the
 * final boolean argument of that call.
 */
package app.tiles.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.databinding.DialogWallpaperBinding;
import kotlin.jvm.internal.Ref.BooleanRef;
import com.tordarix.tiles.tiles.ui.TilesFragment;

public final class DialogActionClickListener implements View.OnClickListener {

  /**
   * Selects the final flag of the close call: 0 and 1 pass false, and every other value, for
   * example 2, passes true.
   */
  public final int mode;

  public final BooleanRef closing;

  public final TilesFragment fragment;

  public final Context context;

  public final String savedId;

  public final DialogWallpaperBinding drawer;

  public final Dialog dialog;

  public DialogActionClickListener(BooleanRef closing, TilesFragment fragment, Context context, String savedId, DialogWallpaperBinding drawer, Dialog dialog, int mode) {
    this.mode = mode;
    this.closing = closing;
    this.fragment = fragment;
    this.context = context;
    this.savedId = savedId;
    this.drawer = drawer;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    switch (this.mode) {
      case 0:
        TilesFragment.closeWallpaperDialog(this.closing, this.fragment, this.context, this.savedId, this.drawer, this.dialog, false);
        break;
      case 1:
        TilesFragment.closeWallpaperDialog(this.closing, this.fragment, this.context, this.savedId, this.drawer, this.dialog, false);
        break;
      default:
        TilesFragment.closeWallpaperDialog(this.closing, this.fragment, this.context, this.savedId, this.drawer, this.dialog, true);
        break;
    }
  }
}
