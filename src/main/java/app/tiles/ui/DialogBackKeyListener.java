/*
 * Handles key events on the wallpaper dialog so that releasing the back key closes it through
 * TilesFragment.closeWallpaperDialog with a false final flag. This is the same call a
 * DialogActionClickListener built with mode 0 or 1 makes.
 */
package app.tiles.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.databinding.DialogWallpaperBinding;
import kotlin.jvm.internal.Ref.BooleanRef;
import com.tordarix.tiles.tiles.ui.TilesFragment;

public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {

  public final BooleanRef closing;

  public final TilesFragment fragment;

  public final Context context;

  public final String savedId;

  public final DialogWallpaperBinding drawer;

  public final Dialog dialog;

  public DialogBackKeyListener(BooleanRef closing, TilesFragment fragment, Context context, String savedId, DialogWallpaperBinding drawer, Dialog dialog) {
    this.closing = closing;
    this.fragment = fragment;
    this.context = context;
    this.savedId = savedId;
    this.drawer = drawer;
    this.dialog = dialog;
  }

  @Override
  public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
    BooleanRef closing = this.closing;
    TilesFragment this$0 = this.fragment;
    Context ctx = this.context;
    String savedId = this.savedId;
    DialogWallpaperBinding drawer = this.drawer;
    Dialog dialog = this.dialog;
    // Back key released
    if (i != 4 || keyEvent.getAction() != 1) {
      return false;
    }
    // Returning true after closing marks the event as handled, so the dialog does not process the
    // same back press a second time.
    TilesFragment.closeWallpaperDialog(closing, this$0, ctx, savedId, drawer, dialog, false);
    return true;
  }
}
