/*
 * Text watcher for the bookmark dialog whose behaviour depends on kind. Kind 0 acts in
 * onTextChanged and removes the error from the URL layout. Other kinds act in afterTextChanged,
 * unless suppressFolderSync is set: they ask the dialog to open its folder popup, rebuild that
 * popup's items from the typed text, refresh the list and its position, and then update the end
 * icon.
 */
package app.tiles.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.BaseAdapter;

import com.tordarix.tiles.tiles.data.FolderEntity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import app.binding.AddBookmarkBinding;

/** kind 0 clears the URL error while typing; any other kind filters the folder popup. */
public final class FolderFilterWatcher implements TextWatcher {
    public final int kind;
    public final AddBookmarkDialog dialog;

    public FolderFilterWatcher(AddBookmarkDialog addBookmarkDialog, int kind) {
        this.kind = kind;
        this.dialog = addBookmarkDialog;
    }

    private final void ignoreEditable(Editable editable) {
    }

    private final void ignoreBefore(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreAfter(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 0:
                break;
            default:
                AddBookmarkDialog addBookmarkDialog = this.dialog;
                // Skips text written by updateFolderField, so setting a folder name does not
                // reopen or refilter the popup.
                if (addBookmarkDialog.suppressFolderSync) {
                    return;
                }
                // showFolderPopup may do nothing when a folder is chosen, no folders exist or a
                // popup is already showing; the filtering below runs on the stored popup whether
                // or not this call created it.
                addBookmarkDialog.showFolderPopup();
                FolderPopup folderPopup = addBookmarkDialog.folderPopup;
                if (folderPopup != null) {
                    String obj = s != null ? s.toString() : null;
                    String trimmed = i3.i.H0(obj == null ? "" : obj).toString();
                    ArrayList<FolderEntity> arrayList = folderPopup.items;
                    arrayList.clear();
                    // Empty text, after i3.i.H0, restores every folder; otherwise folders whose
                    // name passes i3.i.Z with ignore-case true are kept in their original order.
                    if (trimmed.length() == 0) {
                        arrayList.addAll(folderPopup.folders);
                    } else {
                        List<FolderEntity> list = folderPopup.folders;
                        ArrayList arrayList2 = new ArrayList();
                        for (FolderEntity folderEntity : list) {
                            if (i3.i.Z(folderEntity.name, trimmed, true)) {
                                arrayList2.add(folderEntity);
                            }
                        }
                        arrayList.addAll(arrayList2);
                    }
                    // The adapter is assigned when showFolderPopup builds the window, so a popup
                    // without one stops here.
                    BaseAdapter baseAdapter = folderPopup.adapter;
                    if (baseAdapter == null) {
                        a3.g_2.h("adapter");
                        throw null;
                    }
                    baseAdapter.notifyDataSetChanged();
                    folderPopup.updatePosition();
                }
                // Runs even when no popup exists, so the end icon still follows the text.
                addBookmarkDialog.updateEndIconVisibility();
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No kind does anything before a change.
        switch (this.kind) {
            case 0:
            default:
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
            case 0:
                // Any edit to the URL clears its error, whatever the new text is.
                AddBookmarkBinding addBookmarkBinding = this.dialog.binding;
                a3.g_2.b(addBookmarkBinding);
                ((TextInputLayout) addBookmarkBinding.urlLayout).setError(null);
                return;
            default:
                return;
        }
    }
}
