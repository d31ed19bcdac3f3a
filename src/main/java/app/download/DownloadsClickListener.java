/*
 * Handles clicks on the downloads screen by choosing an action from the mode given at
 * construction, acting on the fragment's adapter, selection and repository. Mode 0 leaves
 * selection mode or pops the back stack, and mode 1 toggles select-all. Mode 2 opens a
 * confirmation dialog for the selected items, and any other mode shares the selected files. Every
 * mode except 0 reads the adapter when clicked, and the share branch may also read the repository;
 * if either is null, the click ends by throwing.
 */
package app.download;

import app.tasks.DownloadRepository;
import app.legal.DialogActionListener;
import app.document.WallpaperUtils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.tordarix.tiles.download.DownloadEntity;
import com.tordarix.tiles.download.DownloadsFragment;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class DownloadsClickListener implements View.OnClickListener {
   // selects which of the fragment's button actions this listener runs
   public final int mode;
   public final DownloadsFragment fragment;

    public DownloadsClickListener(DownloadsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Uri uri;
        switch (this.mode) {
            case 0:
                DownloadsFragment downloadsFragment = this.fragment;
                a3.g_2.e("this$0", downloadsFragment);
                // While selecting, the first press only clears the selection; a second press, now
                // outside selection mode, pops the back stack.
                if (downloadsFragment.selectionMode) {
                    downloadsFragment.clearSelection();
                    return;
                } else {
                    downloadsFragment.getParentFragmentManager().popBackStack();
                    return;
                }
            case 1:
                DownloadsFragment downloadsFragment2 = this.fragment;
                a3.g_2.e("this$0", downloadsFragment2);
                DownloadAdapter downloadAdapter = downloadsFragment2.adapter;
                if (downloadAdapter == null) {
                    a3.g_2.h("adapter");
                    throw null;
                }
                // Counts alone decide this. When every item is selected, the selection is cleared;
                // any smaller selection, including none, becomes full. With 5 items and 3
                // selected, the ids of all 5 items are added.
                if (downloadAdapter.selectedIds.size() == downloadAdapter.items.size()) {
                    DownloadAdapter downloadAdapter2 = downloadsFragment2.adapter;
                    if (downloadAdapter2 == null) {
                        a3.g_2.h("adapter");
                        throw null;
                    }
                    downloadAdapter2.selectedIds.clear();
                    downloadAdapter2.notifyDataSetChanged();
                } else {
                    DownloadAdapter downloadAdapter3 = downloadsFragment2.adapter;
                    if (downloadAdapter3 == null) {
                        a3.g_2.h("adapter");
                        throw null;
                    }
                    AbstractCollection abstractCollection = downloadAdapter3.selectedIds;
                    Iterable iterable = downloadAdapter3.items;
                    ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        arrayList.add(Long.valueOf(((DownloadEntity) it.next()).id));
                    }
                    abstractCollection.addAll(arrayList);
                    downloadAdapter3.notifyDataSetChanged();
                }
                // Runs after either branch so the selection UI matches the new selection.
                downloadsFragment2.updateSelectionUi();
                return;
            case 2:
                DownloadsFragment downloadsFragment3 = this.fragment;
                a3.g_2.e("this$0", downloadsFragment3);
                DownloadAdapter downloadAdapter4 = downloadsFragment3.adapter;
                if (downloadAdapter4 == null) {
                    a3.g_2.h("adapter");
                    throw null;
                }
                ArrayList selectedItems = downloadAdapter4.getSelectedItems();
                // With nothing selected, no dialog is shown.
                if (selectedItems.isEmpty()) {
                    return;
                }
                MaterialAlertDialogBuilder builder = WallpaperUtils.createAlertDialogBuilder(downloadsFragment3.P());
                // The title is formatted with the number of selected items.
                String title = downloadsFragment3.o(2131820732, Integer.valueOf(selectedItems.size()));
                builder.setTitle(title).setMessage(2131820731);
                // The selected list is handed to DialogActionListener with mode 6, which runs only
                // on the positive button; the negative button has no listener and only dismisses
                // the dialog.
                builder.setPositiveButton(2131820593, new DialogActionListener(downloadsFragment3, 6, selectedItems));
                builder.setNegativeButton(2131820589, null);
                builder.show();
                return;
            default:
                DownloadsFragment downloadsFragment4 = this.fragment;
                a3.g_2.e("this$0", downloadsFragment4);
                DownloadAdapter downloadAdapter5 = downloadsFragment4.adapter;
                if (downloadAdapter5 == null) {
                    a3.g_2.h("adapter");
                    throw null;
                }
                ArrayList selectedItems2 = downloadAdapter5.getSelectedItems();
                ArrayList arrayList2 = new ArrayList();
                Iterator it2 = selectedItems2.iterator();
                while (it2.hasNext()) {
                    DownloadEntity downloadEntity = (DownloadEntity) it2.next();
                    String savedUri = downloadEntity.savedUri;
                    // A saved URI string takes priority. Otherwise, an entity with a non-negative
                    // managerId falls back to the URI in the repository's snapshot, and a negative
                    // managerId gives no URI.
                    if (savedUri == null || (uri = Uri.parse(savedUri)) == null) {
                        long managerId = downloadEntity.managerId;
                        if (managerId >= 0) {
                            DownloadRepository downloadRepository = downloadsFragment4.repo;
                            if (downloadRepository == null) {
                                a3.g_2.h("repo");
                                throw null;
                            }
                            DownloadSnapshot snapshot = downloadRepository.findSnapshot(managerId);
                            if (snapshot != null) {
                                uri = snapshot.uri;
                            } else {
                                uri = null;
                            }
                        } else {
                            uri = null;
                        }
                    }
                    // Entities with no URI are silently dropped, so sharing 3 selected items of
                    // which 1 resolves sends just that 1.
                    if (uri != null) {
                        arrayList2.add(uri);
                    }
                }
                if (arrayList2.isEmpty()) {
                    // The message uses the selected count, not the resolved count; the 0 passed
                    // here is Toast.LENGTH_SHORT.
                    Toast.makeText(downloadsFragment4.P(), downloadsFragment4.o(2131820713, Integer.valueOf(selectedItems2.size())), 0).show();
                    return;
                }
                Intent intent = new Intent("android.intent.action.SEND_MULTIPLE").setType("*/*").putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList2).addFlags(1);
                a3.g_2.d("addFlags(...)", intent);
                downloadsFragment4.T(Intent.createChooser(intent, downloadsFragment4.n(2131820742)));
                return;
        }
    }
}
