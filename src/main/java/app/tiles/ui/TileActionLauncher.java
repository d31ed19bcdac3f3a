/*
 * Builds a folder-picking step for a tile, with one class serving three hosts chosen by mode: 0 is
 * a FolderFragment, 1 a FolderPopupFragment and 2 a TilesFragment. Each mode shows a toast when
 * the candidate list is empty. Otherwise it shows an alert dialog that lists each MemberItem's
 * folder name and has a cancel button, and item taps go to a TileFolderPickListener given the same
 * entity, list and mode. Any other mode throws UnsupportedOperationException.
 */
package app.tiles.ui;

import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.document.WallpaperUtils;
import app.tiles.model.MemberItem;
import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import com.tordarix.tiles.R;
import com.tordarix.tiles.tiles.data.TileEntity;
import com.tordarix.tiles.tiles.ui.FolderFragment;
import com.tordarix.tiles.tiles.ui.TilesFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class TileActionLauncher extends Lambda implements Function0 {

  public final int mode;

  public final Object owner;

  /**
   * Cast to TileEntity when the pick listener is built; owner and list are also cast per mode, so
   * their runtime types must match the mode.
   */
  public final Object entity;

  /**
   * Must be an ArrayList of MemberItem, because it is iterated as MemberItem and cast to ArrayList
   * for the listener.
   */
  public final Object list;

  public TileActionLauncher(Object owner, Object entity, Object list, int i) {
    super(0);
    this.mode = i;
    this.owner = owner;
    this.entity = entity;
    this.list = list;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0: {
        Fragment fragment = (FolderFragment) owner;
        // Dereferences owner, so a null owner fails here before any UI work starts.
        fragment.getClass();
        List targets = (List) list;
        if (targets.isEmpty()) {
          Toast.makeText(fragment.requireContext(), 2131820891, 0).show();
        } else {
          MaterialAlertDialogBuilder builder = WallpaperUtils.createAlertDialogBuilder(fragment.requireContext());
          builder.setTitle(2131820882);
          // Presizes the label list, using the target count for collections and 10 otherwise.
          ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(targets, 10));
          Iterator iterator = targets.iterator();
          while (iterator.hasNext()) labels.add(((MemberItem) iterator.next()).folder.name);
          Object[] array = labels.toArray(new String[0]);
          // Labels follow the order of targets, so the index the dialog reports for a tap points
          // to the same position in the list the listener receives.
          CharSequence[] entries = (CharSequence[]) array;
          TileFolderPickListener listener = new TileFolderPickListener(fragment, (TileEntity) entity, (ArrayList) targets, 0);
          builder.setItems(entries, listener);
          // A null listener on the negative button means the button only closes the dialog.
          builder.setNegativeButton(R.string.action_cancel_edit, null);
          builder.show();
        }
        return Unit.INSTANCE;
      }
      case 1: {
        Fragment fragment = (FolderPopupFragment) owner;
        fragment.getClass();
        List targets = (List) list;
        if (targets.isEmpty()) {
          // Unlike modes 0 and 2, this mode resolves the string itself before making the toast;
          // the resource shown is the same.
          String emptyMessage = fragment.getString(2131820891);
          Intrinsics.checkNotNullExpressionValue(emptyMessage, "getString(...)");
          Toast.makeText(fragment.requireContext(), emptyMessage, 0).show();
        } else {
          MaterialAlertDialogBuilder builder = WallpaperUtils.createAlertDialogBuilder(fragment.requireContext());
          builder.setTitle(2131820882);
          ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(targets, 10));
          Iterator iterator = targets.iterator();
          while (iterator.hasNext()) labels.add(((MemberItem) iterator.next()).folder.name);
          Object[] array = labels.toArray(new String[0]);
          CharSequence[] entries = (CharSequence[]) array;
          TileFolderPickListener listener = new TileFolderPickListener(fragment, (TileEntity) entity, (ArrayList) targets, 1);
          builder.setItems(entries, listener);
          builder.setNegativeButton(R.string.action_cancel_edit, null);
          builder.show();
        }
        return Unit.INSTANCE;
      }
      case 2: {
        Fragment fragment = (TilesFragment) owner;
        fragment.getClass();
        List targets = (List) list;
        if (targets.isEmpty()) {
          Toast.makeText(fragment.requireContext(), 2131820891, 0).show();
        } else {
          MaterialAlertDialogBuilder builder = WallpaperUtils.createAlertDialogBuilder(fragment.requireContext());
          builder.setTitle(2131820882);
          ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(targets, 10));
          Iterator iterator = targets.iterator();
          while (iterator.hasNext()) labels.add(((MemberItem) iterator.next()).folder.name);
          Object[] array = labels.toArray(new String[0]);
          CharSequence[] entries = (CharSequence[]) array;
          TileFolderPickListener listener = new TileFolderPickListener(fragment, (TileEntity) entity, (ArrayList) targets, 2);
          builder.setItems(entries, listener);
          builder.setNegativeButton(R.string.action_cancel_edit, null);
          builder.show();
        }
        return Unit.INSTANCE;
      }
      default:
        throw new UnsupportedOperationException();
    }
  }
}
