/*
 * Handles clicks for three controls of a folder screen, with the branch fixed by the mode given at
 * construction. Mode 0 navigates back one step. Mode 1 opens a rename dialog for the folder
 * currently selected in the view model. Every other mode shows a confirmation alert. The fragment
 * is held only to reach its navigation controller, view model, child fragment manager and context.
 */
package app.tiles.ui;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.ui.FolderFragment;

import app.legal.DialogClickListener;
import app.document.WallpaperUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class FolderFragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final FolderFragment fragment;
    public FolderFragmentClickListener(FolderFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        FolderFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                NavHostFragment.findNavController(fragment).popBackStack();
                return;
            case 1:
                // The current value of selectedTileB is cast to a folder; when it is null the
                // click does nothing, so no dialog opens without a selection.
                FolderEntity selectedGroup = (FolderEntity) fragment.getViewModel().selectedTileB.getValue();
                if (selectedGroup != null) {
                    String currentName = selectedGroup.name;
                    NameInputDialog renameFolderDialog = new NameInputDialog();
                    Bundle arguments = new Bundle();
                    // The dialog receives the folder id and current name under the keys folderId
                    // and name, the same keys that mode 0 of FolderFragmentResultListener reads
                    // from its result bundle.
                    arguments.putLong("folderId", selectedGroup.entityId);
                    arguments.putString("name", currentName);
                    renameFolderDialog.S(arguments);
                    renameFolderDialog.a0(fragment.getChildFragmentManager(), "RenameFolderDialog");
                }
                return;
            default:
                MaterialAlertDialogBuilder alertDialogBuilder = WallpaperUtils.createAlertDialogBuilder(fragment.requireContext());
                alertDialogBuilder.setTitle(2131820768);
                alertDialogBuilder.setMessage(2131820767);
                // A null listener leaves the negative button to only dismiss the alert.
                alertDialogBuilder.setNegativeButton(2131820589, null);
                // Only the positive button carries work, delegated to a DialogClickListener built
                // with mode 1 and this fragment.
                alertDialogBuilder.setPositiveButton(2131820766, new DialogClickListener(1, fragment));
                alertDialogBuilder.show();
                return;
        }
    }
}
