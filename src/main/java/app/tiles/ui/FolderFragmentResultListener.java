/*
 * Reacts to results delivered to a folder screen, with the branch chosen by the constructor mode.
 * Mode 0 renames a folder, mode 1 renames a tile, and every other mode updates a tile's title, url
 * and parent folder. Each branch reads an id and strings from the bundle and turns a missing
 * string into an empty one. It acts only when i3.i.j0 returns false for the gating string;
 * otherwise the result is dropped silently.
 */
package app.tiles.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentResultListener;

import com.tordarix.tiles.tiles.ui.FolderFragment;

import app.jobs.TileViewModel;

public final class FolderFragmentResultListener implements FragmentResultListener {
    public final FolderFragment fragment;
    public final int mode;

    public FolderFragmentResultListener(FolderFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        int mode = this.mode;
        FolderFragment folderFragment = this.fragment;
        switch (mode) {
            case 0:
                // Bundle.getLong yields 0 when the key is absent, so a result without an id still
                // proceeds with id 0.
                long folderId = result.getLong("folderId");
                String folderName = result.getString("name");
                if (folderName == null) {
                    folderName = "";
                }
                // The rename goes through TileRenameJobsKt with the fragment's view model; nothing
                // happens when the check rejects the name.
                if (!i3.i.j0(folderName)) {
                    TileViewModel folderViewModel = folderFragment.getViewModel();
                    TileRenameJobsKt.renameFolder(folderViewModel, folderId, folderName);
                }
                return;
            case 1:
                long tileId = result.getLong("tileId");
                String tileName = result.getString("name");
                if (tileName == null) {
                    tileName = "";
                }
                if (!i3.i.j0(tileName)) {
                    TileViewModel tileViewModel = folderFragment.getViewModel();
                    TileRenameJobsKt.renameTile(tileViewModel, tileId, tileName);
                }
                return;
            default:
                long id = result.getLong("id");
                String title = result.getString("title");
                if (title == null) {
                    title = "";
                }
                // Only the url gates this update, so an empty title is still saved when the url
                // passes.
                String urlValue = result.getString("url");
                String url = urlValue != null ? urlValue : "";
                long parentFolderId = result.getLong("folderId");
                // A folder id of zero or below, including an absent key read as 0, means no folder
                // and becomes null; for example 0 gives null and 7 gives 7.
                Long targetFolderId = parentFolderId > 0 ? Long.valueOf(parentFolderId) : null;
                if (!i3.i.j0(url)) {
                    folderFragment.getViewModel().updateTile(id, title, url, targetFolderId);
                    // The toast appears only after updateTile has been called, so a rejected url
                    // shows no message.
                    Toast.makeText(folderFragment.requireContext(), 2131820618, 0).show();
                }
                return;
        }
    }
}
