/*
 * A single Function1 class is built with a TilesFragment and a mode number and serves as several
 * different callbacks. invoke casts its one argument to the type that mode expects and always
 * returns Unit. The modes show sync and save results as short toasts, forward submitted text or
 * scrim visibility to the fragment, and feed touch events to its wallpaper controller. An argument
 * of the wrong type for the mode fails with a ClassCastException.
 */
package app.tiles.ui;

import android.view.MotionEvent;
import android.widget.Toast;

import app.document.SearchBar;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.tiles.sync.SyncCounts;
import app.tiles.sync.TileSaveResult;
import com.tordarix.tiles.R;
import com.tordarix.tiles.tiles.ui.TilesFragment;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentResultHandler extends Lambda implements Function1 {

  public final int mode;

  public final TilesFragment fragment;

  public FragmentResultHandler(TilesFragment fragment, int i) {
    super(1);
    this.mode = i;
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object p0) {
    switch (this.mode) {
      case 0:
        SyncCounts stats = (SyncCounts) p0;
        Intrinsics.checkNotNullParameter(stats, "stats");
        TilesFragment this$0 = this.fragment;
        TilesFragment tilesFragment = this$0;
        // The toast is skipped when the binding is null, so a result that arrives after the view
        // is gone shows nothing.
        if (tilesFragment.binding != null) {
          int count = stats.getImported();
          String message;
          // With 3 items imported out of 10, the done message is formatted with 3 and 10; with 0
          // imported, the no-changes message is used instead.
          if (count > 0) {
            message = tilesFragment.getString(R.string.flash_sync_done, count, stats.getTotal());
          } else {
            message = tilesFragment.getString(R.string.flash_sync_no_changes);
          }
          Intrinsics.checkNotNull(message);
          Toast.makeText(tilesFragment.requireContext(), message, 0).show();
        }
        return Unit.INSTANCE;
      case 1:
        boolean success = (Boolean) p0;
        Toast.makeText(this.fragment.requireContext(), success ? 2131820612 : 2131820611, 0).show();
        return Unit.INSTANCE;
      case 2:
        TileSaveResult outcome = (TileSaveResult) p0;
        Intrinsics.checkNotNullParameter(outcome, "outcome");
        int messageRes;
        // Maps the outcome by its ordinal: 0, 1 and 2 each get their own message, and any further
        // constant throws NoWhenBranchMatchedException.
        int index = outcome.ordinal();
        if (index == 0) {
          messageRes = 2131820607;
        } else if (index == 1) {
          messageRes = 2131820609;
        } else if (index == 2) {
          messageRes = 2131820613;
        } else {
          throw new NoWhenBranchMatchedException();
        }
        Toast.makeText(this.fragment.requireContext(), messageRes, 0).show();
        return Unit.INSTANCE;
      case 3:
        String url = (String) p0;
        Intrinsics.checkNotNullParameter(url, "text");
        this.fragment.submitUrl(url);
        return Unit.INSTANCE;
      case 4:
        boolean visible = (Boolean) p0;
        this.fragment.updateWallpaperScrim(visible);
        return Unit.INSTANCE;
      default:
        MotionEvent motionEvent = (MotionEvent) p0;
        Intrinsics.checkNotNullParameter(motionEvent, "ev");
        SearchBar searchBar = this.fragment.wallpaperController;
        if (searchBar != null) {
          // On a press-down, an open controller is closed first when dismissOnTouch is set; the
          // event then goes to handleTouch either way.
          if (searchBar.dismissOnTouch && motionEvent.getActionMasked() == 0 && searchBar.isOpen) {
            searchBar.close();
          }
          searchBar.handleTouch(motionEvent);
        }
        return Unit.INSTANCE;
    }
  }
}
