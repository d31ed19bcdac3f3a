/*
 * Handles the three clicks of the bookmark add/edit dialog, picked by the kind given at
 * construction: 0 checks the URL and title and posts a result, 1 selects the folder text and opens
 * the folder popup, and any other kind clears the chosen folder. Each branch reads and writes
 * state kept on the AddBookmarkDialog, namely its binding, folderPopup, folderId and
 * suppressFolderSync. The save path calls syncFolderFromText before it reads folderId. It tells an
 * edit from an add by an editId argument of zero or more.
 */
package app.tiles.ui;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentKt;

import app.document.UrlUtils;
import com.tordarix.tiles.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import app.binding.AddBookmarkBinding;

/**
 * Click listener for buttons in the bookmark add/edit dialog.
 */
public final class EditDialogClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; 0 and 1 have their own cases, and every other value takes the
     * folder-clearing default.
     */
    public final int kind;
    public final AddBookmarkDialog dialog;

    public EditDialogClickListener(AddBookmarkDialog dialogFragment, int i) {
        this.kind = i;
        this.dialog = dialogFragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                AddBookmarkDialog fragment = this.dialog;
                a3.g_2.e("this$0", fragment);
                // The popup and its window may each be null, so both are checked before
                // dismissing.
                FolderPopup folderPopup = fragment.folderPopup;
                if (folderPopup != null) {
                    PopupWindow popupWindow = folderPopup.popupWindow;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
                // Called before folderId is read near the end, so whatever it sets is what the
                // result Bundle carries.
                fragment.syncFolderFromText();
                AddBookmarkBinding b = fragment.binding;
                a3.g_2.b(b);
                Editable urlText = ((TextInputEditText) b.urlInput).getText();
                // A null Editable yields an empty url; otherwise the text goes through i3.i.H0
                // before any check.
                String url = urlText != null ? i3.i.H0(urlText.toString()).toString() : null;
                if (url == null) url = "";
                String titleText;
                // When i3.i.j0 accepts the url, an error is put on the url field and no result is
                // set.
                if (i3.i.j0(url)) {
                    AddBookmarkBinding b2 = fragment.binding;
                    a3.g_2.b(b2);
                    ((TextInputLayout) b2.urlLayout).setError(fragment.n(R.string.title_error_add_edit_tile));
                    return;
                }
                // A url rejected here falls through to the invalid-url error at the end, again
                // with no result set.
                if (UrlUtils.isValidHost(url)) {
                    // The result stores this normalized form, not the typed text, and it is also
                    // the source of a default title.
                    String normalizedUrl = UrlUtils.withHttpsScheme(url);
                    AddBookmarkBinding b3 = fragment.binding;
                    a3.g_2.b(b3);
                    Editable titleTextEditable = ((TextInputEditText) b3.titleInput).getText();
                    titleText = titleTextEditable != null ? i3.i.H0(titleTextEditable.toString()).toString() : null;
                    if (titleText == null) titleText = "";
                    // An empty title is replaced by UrlUtils.toSiteName of the normalized url.
                    if (titleText.length() == 0) {
                        titleText = UrlUtils.toSiteName(normalizedUrl);
                    }
                    BaseBundle args = fragment.getArguments();
                    // Missing arguments and a missing key both give -1, which means add; 0 counts
                    // as an edit because the test is >= 0. With editId 5 the result is "edit_tile"
                    // carrying id 5; with no editId it is "add_tile" with no id.
                    long editId = args != null ? args.getLong("editId", -1L) : -1L;
                    if (editId >= 0) {
                        Bundle data = new Bundle();
                        BaseBundle args2 = fragment.getArguments();
                        data.putLong("id", args2 != null ? args2.getLong("editId", -1L) : -1L);
                        data.putString("title", titleText);
                        data.putString("url", normalizedUrl);
                        Long folderId = fragment.folderId;
                        // With no folder chosen, 0L is stored as folderId.
                        data.putLong("folderId", folderId != null ? folderId.longValue() : 0L);
                        FragmentKt.setFragmentResult(fragment, "edit_tile", data);
                    } else {
                        Bundle data = new Bundle();
                        data.putString("title", titleText);
                        data.putString("url", normalizedUrl);
                        Long folderId = fragment.folderId;
                        data.putLong("folderId", folderId != null ? folderId.longValue() : 0L);
                        FragmentKt.setFragmentResult(fragment, "add_tile", data);
                    }
                    // Reached only after a result has been set; both error paths return before W
                    // is called.
                    fragment.W(false, false);
                    return;
                }
                AddBookmarkBinding b4 = fragment.binding;
                a3.g_2.b(b4);
                ((TextInputLayout) b4.urlLayout).setError(fragment.n(R.string.error_invalid_url));
                return;
            }
            case 1: {
                AddBookmarkDialog self = this.dialog;
                a3.g_2.e("this$0", self);
                AddBookmarkBinding b5 = self.binding;
                a3.g_2.b(b5);
                CharSequence folderEditable = ((TextInputEditText) b5.folderInput).getText();
                // Selects the whole folder text, from 0 to its length; a null text gives an empty
                // selection at 0.
                int selection = folderEditable != null ? folderEditable.length() : 0;
                ((TextInputEditText) b5.folderInput).setSelection(0, selection);
                self.showFolderPopup();
                return;
            }
            default: {
                AddBookmarkDialog self = this.dialog;
                a3.g_2.e("this$0", self);
                // suppressFolderSync is true only while the text is cleared. folderId is nulled
                // after the flag is reset, so the dialog ends with empty text and no folder.
                self.suppressFolderSync = true;
                AddBookmarkBinding b = self.binding;
                a3.g_2.b(b);
                ((TextInputEditText) b.folderInput).setText("");
                self.suppressFolderSync = false;
                self.folderId = null;
                self.updateEndIconVisibility();
                FolderPopup folderPopup = self.folderPopup;
                if (folderPopup != null) {
                    PopupWindow popupWindow = folderPopup.popupWindow;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }
        }
    }
}
