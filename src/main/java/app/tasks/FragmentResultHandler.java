package app.tasks;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentResultListener;

import app.tiles.ui.FolderPopupFragment;

import kotlin.text.StringsKt;

/**
 * "edit_tile" result listener of the folder popup (kind 4): saves the edited tile (a folder id of
 * 0 or less means no folder) and confirms; a blank URL changes nothing with a toast.
 */
public final class FragmentResultHandler implements FragmentResultListener {
    public final int kind;
    public final FolderPopupFragment fragment;

    public FragmentResultHandler(int kind, FolderPopupFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        long id = result.getLong("id", -1L);
        String title = result.getString("title", "");
        String url = result.getString("url", "");
        long folderId = result.getLong("folderId", 0L);
        if (StringsKt.isBlank(url)) {
            return;
        }
        this.fragment.getViewModel().updateTile(id, title, url, folderId > 0 ? Long.valueOf(folderId) : null);
        Toast.makeText(this.fragment.requireContext(), 2131820618, Toast.LENGTH_SHORT).show();
    }
}
