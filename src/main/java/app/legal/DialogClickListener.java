/*
 * Handles the positive button of two confirmation dialogs, picked by variant, and ignores which
 * button index was pressed. Variant 0 erases the stored privacy consent from an AboutFragment and
 * finishes the activity together with those below it that share its affinity. Any other variant
 * deletes the folder shown by a FolderFragment and navigates back.
 */
package app.legal;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import app.jobs.DeleteByIdKt;
import app.jobs.TileViewModel;

import app.tiles.ui.FolderFragmentArgs;

import com.tordarix.tiles.legal.AboutFragment;
import com.tordarix.tiles.tiles.ui.FolderFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    // Selects which of the merged dialog handlers runs.
    public final int variant;
    public final Fragment host;

    public DialogClickListener(int variant, Fragment host) {
        this.variant = variant;
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int selected = this.variant;
        Fragment fragment = this.host;
        switch (selected) {
            case 0:
                AboutFragment aboutFragment = (AboutFragment) fragment;
                // Removes the same "agreed_at" and "policy_version" keys that PrivacyClickListener
                // writes on accept; apply() writes them asynchronously.
                aboutFragment.requireContext().getSharedPreferences("privacy", 0).edit().remove("agreed_at").remove("policy_version").apply();
                Toast.makeText(aboutFragment.requireContext(), 2131820905, 0).show();
                Activity activity = aboutFragment.getActivity();
                // finishAffinity is skipped when the fragment returns no activity, but the
                // preferences and toast have already been handled.
                if (activity != null) {
                    activity.finishAffinity();
                    break;
                }
                break;
            default:
                FolderFragment folderFragment = (FolderFragment) fragment;
                TileViewModel tileViewModel = folderFragment.getViewModel();
                // The folder id comes from the fragment's lazily read navigation arguments, and
                // the delete is requested before the pop so the screen of the removed folder is
                // then left.
                long folderId = ((FolderFragmentArgs) folderFragment.argsLazy.getValue()).folderId;
                DeleteByIdKt.DeleteById(tileViewModel, folderId);
                NavHostFragment.findNavController(folderFragment).popBackStack();
                break;
        }
    }
}
