/*
 * Builds the dialog for adding or editing a bookmark, with URL, title and folder fields, and keeps
 * the folder field in step with a chosen folder id. X builds the dialog from the arguments bundle.
 * H runs afterwards: it attaches the positive-button listener each time, and on its first pass for
 * a view it fills or prefills the fields, attaches the URL watcher, applies the theme and starts a
 * TileSuggestionLoader. The folders list and folderId are shared state. syncFolderFromText maps
 * typed text to an id, updateFolderField maps the id back to text and locks the field, and
 * showFolderPopup opens a drop-down of folders only while no id is set. A dismisses the popup and
 * drops the binding; syncFolderFromText, updateEndIconVisibility and showFolderPopup return early
 * on a null binding, while the other methods expect it to be set.
 */
package app.tiles.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.tordarix.tiles.tiles.data.FolderEntity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.binding.AddBookmarkBinding;
import app.callbacks.EventDispatchLambda;
import app.callbacks.TaskRunner;
import app.document.ThemeColorizer;
import app.document.WallpaperPrefs;
import app.document.WallpaperUtils;
import androidx.core.content.ContextCompat;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class AddBookmarkDialog extends h.A_2 {
    /**
     * Folders offered for name matching and for the popup; matched case-insensitively by name in
     * syncFolderFromText and by entityId in updateFolderField.
     */
    public List folders;
    /**
     * Newest popup built by showFolderPopup; it is checked there only to see whether its window is
     * still showing, and A dismisses it.
     */
    public FolderPopup folderPopup;
    /**
     * Id of the chosen folder, or null when none is chosen; a non-null value locks the folder
     * field and makes showFolderPopup return at once.
     */
    public Long folderId;
    public AddBookmarkBinding binding;
    /**
     * True only while updateFolderField writes the folder text, so a FolderFilterWatcher of
     * non-zero kind skips that change instead of opening or filtering the popup.
     */
    public boolean suppressFolderSync;
    /**
     * Makes H do its one-time setup once for each view that X inflates; X resets it to false.
     */
    private boolean fieldsInitialized;

    public AddBookmarkDialog() {
        super();
        // Starting with an empty list lets the folder loops and the isEmpty check run before any
        // folders are assigned.
        this.folders = EmptyList.INSTANCE;
    }

    @Override
    public final void A() {
        // The window is dismissed before the references are dropped, so no popup is left showing
        // over views that are being released.
        FolderPopup folderPopup = this.folderPopup;
        if (folderPopup != null) {
            PopupWindow popup = folderPopup.popupWindow;
            if (popup != null) {
                popup.dismiss();
            }
        }
        this.folderPopup = null;
        binding = null;
        super.A();
    }

    /**
     * Inflates a fresh binding, resets fieldsInitialized and builds the dialog; editId >= 0
     * selects edit mode, which here only changes the positive label. Both buttons are given null
     * listeners, and the positive click is set later in H directly on the button view, which takes
     * the place of AlertDialog's own click handling that would dismiss the dialog.
     */
    @Override
    public final Dialog X(Bundle savedInstanceState) {
        binding = AddBookmarkBinding.inflate(j());
        fieldsInitialized = false;
        BaseBundle args = getArguments();
        // Without arguments a fixed default title resource is used; with arguments but no titleRes
        // key, getInt returns 0.
        int title = args != null ? args.getInt("titleRes") : 2131820603;
        BaseBundle args2 = getArguments();
        // -1 marks add mode; any id >= 0, including 0, means edit mode.
        long editId = args2 != null ? args2.getLong("editId", -1L) : -1L;
        int positiveRes = (editId >= 0L) ? 2131820599 : 2131820587;

        MaterialAlertDialogBuilder builder = WallpaperUtils.createAlertDialogBuilder(P());
        builder.setTitle(title);
        AddBookmarkBinding binding = this.binding;
        a3.g_2.b(binding);
        builder.setView((LinearLayout) binding.root);
        builder.setNegativeButton(2131820589, null);
        builder.setPositiveButton(positiveRes, null);
        return builder.create();
    }

    /**
     * Runs after the dialog exists, so getButton can return the positive button; the listener is
     * set again on every call.
     */
    @Override
    public final void H() {
        super.H();
        Dialog d = getDialog();
        AlertDialog appDialog = d instanceof AlertDialog ? (AlertDialog) d : null;
        if (appDialog != null) {
            View positiveButton = appDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setOnClickListener(new EditDialogClickListener(this, 0));
            }
        }
        // Fields, watcher and loader are set up once per dialog view.
        if (fieldsInitialized) {
            return;
        }
        fieldsInitialized = true;
        BaseBundle args = getArguments();
        long editId = args != null ? args.getLong("editId", -1L) : -1L;
        // Edit mode fills URL and title from editUrl and editTitle when present, restores the
        // folder id and puts the cursor at the end of the title.
        if (editId >= 0L) {
            BaseBundle args1 = getArguments();
            String editUrl = args1 != null ? args1.getString("editUrl") : null;
            if (editUrl != null) {
                AddBookmarkBinding binding = this.binding;
                a3.g_2.b(binding);
                ((TextInputEditText) binding.urlInput).setText(editUrl);
            }
            BaseBundle args2 = getArguments();
            String editTitle = args2 != null ? args2.getString("editTitle") : null;
            if (editTitle != null) {
                AddBookmarkBinding binding1 = this.binding;
                a3.g_2.b(binding1);
                ((TextInputEditText) binding1.titleInput).setText(editTitle);
            }
            BaseBundle args3 = getArguments();
            long editFolderId = args3 != null ? args3.getLong("editFolderId", 0L) : 0L;
            // A missing key, 0 or a negative value leaves no folder chosen; for example
            // editFolderId 7 gives folderId 7.
            folderId = editFolderId > 0L ? Long.valueOf(editFolderId) : null;
            AddBookmarkBinding binding2 = this.binding;
            a3.g_2.b(binding2);
            ((TextInputEditText) binding2.titleInput).requestFocus();
            AddBookmarkBinding binding3 = this.binding;
            a3.g_2.b(binding3);
            AddBookmarkBinding binding4 = this.binding;
            a3.g_2.b(binding4);
            Editable s = ((TextInputEditText) binding4.titleInput).getText();
            int length = s != null ? s.length() : 0;
            ((TextInputEditText) binding3.titleInput).setSelection(length);
        } else {
            // Add mode: with a prefilled URL, focus goes to the title so the user can name the
            // page; otherwise focus goes to the URL field.
            BaseBundle args1 = getArguments();
            String s9 = args1 != null ? args1.getString("prefillUrl") : null;
            if (s9 != null) {
                AddBookmarkBinding binding = this.binding;
                a3.g_2.b(binding);
                ((TextInputEditText) binding.urlInput).setText(s9);
            }
            BaseBundle args2 = getArguments();
            String string = args2 != null ? args2.getString("prefillTitle") : null;
            if (string != null) {
                AddBookmarkBinding binding1 = this.binding;
                a3.g_2.b(binding1);
                ((TextInputEditText) binding1.titleInput).setText(string);
            }
            BaseBundle args3 = getArguments();
            // This tests prefillUrl again, not prefillTitle, so a prefilled title with no URL
            // still focuses the URL field.
            if ((args3 != null ? args3.getString("prefillUrl") : null) != null) {
                AddBookmarkBinding binding2 = this.binding;
                a3.g_2.b(binding2);
                ((TextInputEditText) binding2.titleInput).requestFocus();
                AddBookmarkBinding binding3 = this.binding;
                a3.g_2.b(binding3);
                AddBookmarkBinding binding4 = this.binding;
                a3.g_2.b(binding4);
                Editable s = ((TextInputEditText) binding4.titleInput).getText();
                int length = s != null ? s.length() : 0;
                ((TextInputEditText) binding3.titleInput).setSelection(length);
            } else {
                AddBookmarkBinding binding5 = this.binding;
                a3.g_2.b(binding5);
                ((TextInputEditText) binding5.urlInput).requestFocus();
            }
        }
        // The kind 0 watcher clears the URL error on each edit, including edits made by the user
        // after a failed save.
        AddBookmarkBinding binding = this.binding;
        a3.g_2.b(binding);
        ((TextInputEditText) binding.urlInput).addTextChangedListener(new FolderFilterWatcher(this, 0));

        // Theme colours are applied to the whole root only after the text and focus are set.
        AddBookmarkBinding binding7 = this.binding;
        a3.g_2.b(binding7);
        LinearLayout root2 = (LinearLayout) binding7.root;
        a3.g_2.d("getRoot(...)", root2);
        ThemeColorizer.applyCurrentTheme(root2);

        // The loader starts only on this first pass, so a second H call for the same view does not
        // load twice.
        new TileSuggestionLoader(this).start();
    }

    /**
     * Matches the folder text, after i3.i.H0, against folder names ignoring case, and takes the
     * first match's id. Text that matches nothing keeps the previous folderId unless the text is
     * empty, which clears it. updateFolderField then rewrites the text from the id: with folder
     * "Work" (id 3), typing "work" sets id 3, shows "Work" and locks the field, while unmatched
     * text such as "Wo" is replaced by the earlier folder's name or by "".
     */
    public final void syncFolderFromText() {
        AddBookmarkBinding binding = this.binding;
        if (binding != null) {
            a3.g_2.b(binding);
            Editable s = ((TextInputEditText) binding.folderInput).getText();
            String stringTrim = s != null ? i3.i.H0(s.toString()).toString() : null;
            // Null text counts as empty, which clears the chosen folder.
            if (stringTrim == null) stringTrim = "";
            FolderEntity matchedFolder = null;
            Iterator iterator = this.folders.iterator();
            while (iterator.hasNext()) {
                FolderEntity folder = (FolderEntity) iterator.next();
                if (StringsKt.equals(folder.name, stringTrim, true)) {
                    matchedFolder = folder;
                    break;
                }
            }
            if (matchedFolder != null) {
                this.folderId = Long.valueOf(matchedFolder.entityId);
            } else if (stringTrim.length() == 0) {
                this.folderId = null;
            }
            updateFolderField();
        }
    }

    /**
     * Looks up the folder for folderId. An id not found in folders is shown and treated like null,
     * with an empty and editable field, but it stays stored in folderId.
     */
    public final void updateFolderField() {
        String name;
        FolderEntity matchedFolder = null;
        Iterator iterator = this.folders.iterator();
        while (iterator.hasNext()) {
            FolderEntity folder = (FolderEntity) iterator.next();
            if (this.folderId != null && folder.entityId == this.folderId.longValue()) {
                matchedFolder = folder;
                break;
            }
        }
        // The flag covers only the setText and setSelection calls, so the watcher skips this write
        // but sees later user edits.
        suppressFolderSync = true;
        AddBookmarkBinding binding = this.binding;
        a3.g_2.b(binding);
        if (matchedFolder != null) {
            name = matchedFolder.name;
        } else {
            name = null;
        }
        String folderName = name;
        if (folderName == null) folderName = "";
        ((TextInputEditText) binding.folderInput).setText(folderName);
        AddBookmarkBinding binding2 = this.binding;
        a3.g_2.b(binding2);
        AddBookmarkBinding binding3 = this.binding;
        a3.g_2.b(binding3);
        Editable s = ((TextInputEditText) binding3.folderInput).getText();
        int length = s != null ? s.length() : 0;
        ((TextInputEditText) binding2.folderInput).setSelection(length);
        suppressFolderSync = false;
        // A chosen folder locks the field against typing
        boolean locked = matchedFolder != null;

        // A field that cannot take focus cannot be typed into; clearFocus also removes a cursor
        // that is already there.
        AddBookmarkBinding binding5 = this.binding;
        a3.g_2.b(binding5);
        ((TextInputEditText) binding5.folderInput).setFocusable(!locked);
        AddBookmarkBinding binding6 = this.binding;
        a3.g_2.b(binding6);
        ((TextInputEditText) binding6.folderInput).setFocusableInTouchMode(!locked);
        if (locked) {
            AddBookmarkBinding binding7 = this.binding;
            a3.g_2.b(binding7);
            ((TextInputEditText) binding7.folderInput).clearFocus();
        }
        // Refreshed after the text changes, since the end icon depends on whether the field is
        // empty.
        updateEndIconVisibility();

        AddBookmarkBinding binding9 = this.binding;
        a3.g_2.b(binding9);
        // The end-icon tint follows the dark-theme preference each time the field is updated.
        Context context = P();
        ColorStateList stateList = ColorStateList.valueOf(context.getColor(WallpaperPrefs.isDarkTheme(context) ? 2131034910 : 2131034912));
        ((TextInputLayout) binding9.folderLayout).setEndIconTintList(stateList);
    }

    /**
     * Hides the end icon for null or empty text; does nothing once A has cleared the binding.
     */
    public final void updateEndIconVisibility() {
        AddBookmarkBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        a3.g_2.b(binding);
        AddBookmarkBinding binding2 = this.binding;
        a3.g_2.b(binding2);
        Editable s = ((TextInputEditText) binding2.folderInput).getText();
        boolean z = s == null || s.length() == 0;
        ((TextInputLayout) binding.folderLayout).setEndIconVisible(!z);
    }

    /**
     * Opens the folder drop-down only when a binding exists, folders is non-empty, no folder is
     * chosen and no stored popup is showing; each call that passes these checks creates a new
     * FolderPopup.
     */
    public final void showFolderPopup() {
        if (this.binding == null || this.folders.isEmpty()) {
            return;
        }
        Long l = this.folderId;
        if (l != null) {
            return;
        }
        FolderPopup folderPopup = this.folderPopup;
        if (folderPopup != null) {
            PopupWindow popup = folderPopup.popupWindow;
            if (popup != null && popup.isShowing()) {
                return;
            }
        }
        Context context = P();
        List folders = this.folders;
        // folderId passed here is always null because of the check above; both callbacks are bound
        // to this dialog.
        FolderPopup folderPopup2 = new FolderPopup(
                context,
                folders,
                this.folderId,
                new EventDispatchLambda(3, this),
                new TaskRunner(3, this));
        AddBookmarkBinding binding = this.binding;
        a3.g_2.b(binding);
        View tilFolder = (TextInputLayout) binding.folderLayout;
        a3.g_2.d("tilFolder", tilFolder);
        PopupWindow popup = folderPopup2.popupWindow;
        // A new FolderPopup normally has no window yet; its items start as a copy of all folders,
        // so the list is unfiltered until the watcher filters it.
        if ((popup == null || !popup.isShowing()) && !folders.isEmpty()) {
            folderPopup2.anchorView = tilFolder;
            ArrayList items = folderPopup2.items;
            items.clear();
            items.addAll(folders);
            // A vertical container with 4dp top and bottom padding holds a list with no divider, a
            // transparent selector and no scrollbar.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(1);
            layout.setPadding(0, folderPopup2.dp(4), 0, folderPopup2.dp(4));
            ListView listView = new ListView(context);
            listView.setDivider(null);
            listView.setDividerHeight(0);
            listView.setSelector(android.R.color.transparent);
            listView.setVerticalScrollBarEnabled(false);
            folderPopup2.listView = listView;
            FolderAdapter adapter = new FolderAdapter(folderPopup2);
            folderPopup2.adapter = adapter;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new FolderItemClickListener(folderPopup2));
            layout.addView(listView, new LinearLayout.LayoutParams(-1, -1));
            // The popup is at least 160dp wide, otherwise as wide as the folder field
            int width = tilFolder.getWidth();
            int minWidth = folderPopup2.dp(160);
            // For example, a 120dp-wide field gives a 160dp popup and a 300dp field a 300dp popup;
            // the height comes from maxListHeight of the field.
            PopupWindow window = new PopupWindow(layout, width < minWidth ? minWidth : width,
                    folderPopup2.maxListHeight(tilFolder), false);
            // A non-focusable window leaves keyboard input with the folder field, so typing keeps
            // filtering the list; with a background set, touches outside dismiss it.
            window.setOutsideTouchable(true);
            GradientDrawable drawable = new GradientDrawable();
            float density = folderPopup2.density;
            // Corner radius and elevation scale by density, 14dp and 12dp, for example 42px and
            // 36px at density 3.
            drawable.setCornerRadius(14.0F * density);
            drawable.setColor(context.getColor(folderPopup2.darkTheme ? 2131034900 : 2131034899));
            drawable.setStroke(folderPopup2.dp(1), ContextCompat.getColor(context, 2131034217));
            window.setBackgroundDrawable(drawable);
            window.setElevation(density * 12.0F);
            window.setOnDismissListener(new PopupDismissListener(folderPopup2));
            folderPopup2.popupWindow = window;
            window.showAsDropDown(tilFolder, 0, folderPopup2.dp(4));
            tilFolder.getViewTreeObserver().addOnGlobalLayoutListener(folderPopup2.touchListener);
        }
        // Stored even if no window was built, so A and later checks refer to this newest popup.
        this.folderPopup = folderPopup2;
    }
}
