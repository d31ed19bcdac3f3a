/*
 * Runs one of two jobs chosen by mode. Mode 0, while the fragment's binding exists, builds the
 * add-bookmark alert dialog with its inflated layout as content and dismisses it at once. Any
 * other mode re-tints the toolbar icons for the fragment's current darkTheme value.
 */
package app.tiles.ui;

import android.widget.LinearLayout;

import app.binding.AddBookmarkBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.document.WallpaperUtils;
import kotlin.ResultKt;
import com.tordarix.tiles.R;
import com.tordarix.tiles.tiles.ui.TilesFragment;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentRunnable implements Runnable {

  public final int mode;

  public final TilesFragment fragment;

  public FragmentRunnable(TilesFragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        TilesFragment this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Once the view binding is gone, mode 0 does nothing.
        if (this$0.binding != null) {
          // Builds the add-bookmark dialog once and dismisses it right away
          try {
            MaterialAlertDialogBuilder e = WallpaperUtils.createAlertDialogBuilder(this$0.requireContext());
            e.setTitle(R.string.title_add_bookmark);
            LinearLayout root = (LinearLayout) AddBookmarkBinding.inflate(this$0.getLayoutInflater()).root;
            e.setView(root);
            e.create().dismiss();
            return;
          } catch (Throwable th) {
            ResultKt.createFailure(th);
            return;
          }
        }
        return;
      default:
        TilesFragment this$02 = this.fragment;
        Intrinsics.checkNotNullParameter(this$02, "this$0");
        this$02.tintToolbarIcons(this$02.darkTheme);
        return;
    }
  }
}
