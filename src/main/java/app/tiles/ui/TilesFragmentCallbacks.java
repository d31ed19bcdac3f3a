/*
 * Implements three TilesFragment listener interfaces in one class, where $callbackIndex picks the
 * branch, so each instance serves one role. Activity results carry a Uri from a document,
 * wallpaper or import picker; fragment results carry a Bundle from the URL, new-entry, edit-entry
 * and rename dialogs; menu clicks open a picker, the add dialog or an overflow menu. Result
 * branches read only the Bundle keys each case names, fall back to empty strings, and stop early
 * when i3.i.j0 accepts the key text. Changes to data go through the fragment's TileViewModel or
 * helper tasks started here.
 */
package app.tiles.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentResultListener;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.tordarix.tiles.tiles.ui.TilesFragment;

import app.document.ActionItem;
import app.document.UrlUtils;
import app.document.WallpaperPrefs;
import app.document.WallpaperUtils;
import app.jobs.LoadRecordKt;
import app.jobs.TileViewModel;
import app.databinding.SearchBinding;
import app.tasks.CloseUtil;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

/**
 * Callbacks of TilesFragment selected by index: activity results of the
 * file, wallpaper and import pickers, fragment results of the tile and
 * folder dialogs, and the toolbar menu.
 */
public final class TilesFragmentCallbacks implements ActivityResultCallback, FragmentResultListener, Toolbar.OnMenuItemClickListener {
    /**
     * Chooses the branch in onActivityResult and onFragmentResult, each of which sends unlisted
     * indexes to its own default; onMenuItemClick ignores it.
     */
    public final int $callbackIndex;
    public final TilesFragment fragment;

    public TilesFragmentCallbacks(TilesFragment tilesFragment, int i) {
        this.$callbackIndex = i;
        this.fragment = tilesFragment;
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (this.$callbackIndex) {
            case 0: {
                Uri uri = (Uri) obj;
                TilesFragment tilesFragment = this.fragment;
                a3.g_2.e("this$0", tilesFragment);
                // A cancelled picker delivers null, which does nothing.
                if (uri != null) {
                    NavController navController = NavHostFragment.findNavController(tilesFragment);
                    String uri2 = uri.toString();
                    a3.g_2.d("toString(...)", uri2);
                    // Display name of the picked document, or a failure marker
                    Object displayName;
                    try {
                        // Only the display-name column is queried; a null cursor gives a null
                        // name.
                        Cursor query = tilesFragment.P().getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                        if (query == null) {
                            displayName = null;
                        } else {
                            Object name;
                            try {
                                name = query.moveToFirst() ? query.getString(0) : null;
                            } catch (Throwable th) {
                                // The cursor is closed on both the failing and the succeeding
                                // path.
                                CloseUtil.closeFinally(query, th);
                                throw th;
                            }
                            CloseUtil.closeFinally(query, null);
                            displayName = name;
                        }
                    } catch (Throwable th2) {
                        // Any exception, including one from the query itself, becomes a Result
                        // failure that is mapped to null below, so navigation still happens with
                        // an empty title.
                        displayName = ResultKt.createFailure(th2);
                    }
                    String str = displayName instanceof Result.Failure ? null : (String) displayName;
                    if (str == null) {
                        str = "";
                    }
                    navController.getClass();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", uri2);
                    bundle.putString("title", str);
                    bundle.putBoolean("openShare", false);
                    navController.navigate(2131230817, bundle);
                }
                return;
            }
            case 2: {
                Uri uri3 = (Uri) obj;
                TilesFragment tilesFragment = this.fragment;
                a3.g_2.e("this$0", tilesFragment);
                // Results that arrive while the binding is null are ignored.
                if (tilesFragment.binding != null) {
                    // A null Uri restores the pending wallpaper: it becomes current, its index in
                    // the theme list (0 when absent) is selected, the options are refreshed, and
                    // applyWallpaper's result decides whether the sheet is expanded.
                    if (uri3 == null) {
                        String str2 = tilesFragment.currentWallpaperId = tilesFragment.pendingWallpaperId;
                        int indexOf = WallpaperPrefs.themeIds.indexOf(str2);
                        if (indexOf < 0) {
                            indexOf = 0;
                        }
                        tilesFragment.selectedThemeIndex = indexOf;
                        tilesFragment.refreshThemeOptions();
                        tilesFragment.setSheetExpanded(tilesFragment.applyWallpaper(tilesFragment.currentWallpaperId));
                        return;
                    }
                    // Otherwise a TilesImageImporter started here imports the picked image.
                    new TilesImageImporter(tilesFragment, uri3).start();
                }
                return;
            }
            default: {
                Uri uri4 = (Uri) obj;
                TilesFragment tilesFragment2 = this.fragment;
                a3.g_2.e("this$0", tilesFragment2);
                // Both a Uri and a live binding are required before the import task starts.
                if (uri4 != null && tilesFragment2.binding != null) {
                    new TilesUriImportTask(tilesFragment2, uri4).start();
                }
                return;
            }
        }
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        switch (this.$callbackIndex) {
            case 1: {
                TilesFragment tilesFragment5 = this.fragment;
                a3.g_2.e("this$0", tilesFragment5);
                a3.g_2.e("<anonymous parameter 0>", str);
                String string5 = bundle.getString("text");
                if (string5 == null) {
                    string5 = "";
                }
                // Text that i3.i.j0 accepts is ignored.
                if (i3.i.j0(string5)) {
                    return;
                }
                String host = UrlUtils.getHost(string5);
                // When i3.i.Z matches the text against ":" and the host is not a bare scheme, a
                // long toast built from i3.i.G0 applied to the text with 60 is shown instead of
                // submitting; everything else goes to submitUrl.
                if (!UrlUtils.isBareScheme(host) && i3.i.Z(string5, ":", false)) {
                    Toast.makeText(tilesFragment5.P(), tilesFragment5.o(2131820910, i3.i.G0(string5, 60)), 1).show();
                    return;
                } else {
                    tilesFragment5.submitUrl(string5);
                    return;
                }
            }
            case 5: {
                TilesFragment tilesFragment = this.fragment;
                a3.g_2.e("this$0", tilesFragment);
                a3.g_2.e("<anonymous parameter 0>", str);
                String string = bundle.getString("title");
                if (string == null) {
                    string = "";
                }
                String string2 = bundle.getString("url");
                if (string2 == null) {
                    string2 = "";
                }
                long folderId = bundle.getLong("folderId");
                // A folderId of 0 or below, including the 0 that getLong returns for a missing
                // key, means no folder.
                Long folder = folderId > 0 ? Long.valueOf(folderId) : null;
                // The entry is dropped when i3.i.j0 accepts the url, while an empty title is still
                // allowed.
                if (i3.i.j0(string2)) {
                    return;
                }
                TileViewModel viewModel = tilesFragment.getViewModel();
                FragmentResultHandler fragmentResultHandler = new FragmentResultHandler(tilesFragment, 2);
                LoadRecordKt.LoadRecord(viewModel, string, string2, folder, fragmentResultHandler);
                return;
            }
            case 6: {
                TilesFragment tilesFragment2 = this.fragment;
                a3.g_2.e("this$0", tilesFragment2);
                a3.g_2.e("<anonymous parameter 0>", str);
                // A missing id reads as 0, since getLong defaults to 0.
                long tileId = bundle.getLong("id");
                String string3 = bundle.getString("title");
                if (string3 == null) {
                    string3 = "";
                }
                String string4 = bundle.getString("url");
                if (string4 == null) {
                    string4 = "";
                }
                long folderId = bundle.getLong("folderId");
                Long folder = folderId > 0 ? Long.valueOf(folderId) : null;
                if (i3.i.j0(string4)) {
                    return;
                }
                tilesFragment2.getViewModel().updateTile(tileId, string3, string4, folder);
                Toast.makeText(tilesFragment2.P(), 2131820618, 0).show();
                return;
            }
            case 7: {
                TilesFragment tilesFragment3 = this.fragment;
                a3.g_2.e("this$0", tilesFragment3);
                a3.g_2.e("<anonymous parameter 0>", str);
                // A missing tileId reads as 0, and a name accepted by i3.i.j0 stops the rename.
                long tileId = bundle.getLong("tileId");
                String name = bundle.getString("name");
                if (name == null) {
                    name = "";
                }
                if (i3.i.j0(name)) {
                    return;
                }
                TileViewModel viewModel2 = tilesFragment3.getViewModel();
                TileRenameJobsKt.renameTile(viewModel2, tileId, name);
                return;
            }
            // Any index not listed above is the folder rename; a missing folderId reads as 0.
            default: {
                TilesFragment tilesFragment4 = this.fragment;
                a3.g_2.e("this$0", tilesFragment4);
                a3.g_2.e("<anonymous parameter 0>", str);
                long folderId = bundle.getLong("folderId");
                String name = bundle.getString("name");
                if (name == null) {
                    name = "";
                }
                if (i3.i.j0(name)) {
                    return;
                }
                TileViewModel viewModel3 = tilesFragment4.getViewModel();
                TileRenameJobsKt.renameFolder(viewModel3, folderId, name);
                return;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        TilesFragment tilesFragment = this.fragment;
        a3.g_2.e("this$0", tilesFragment);
        int itemId = menuItem.getItemId();
        // Returns true for the three handled item ids and false for any other, leaving those items
        // to other handlers.
        boolean z = true;
        if (itemId == 2131230796) {
            // The import launcher accepts any MIME type.
            tilesFragment.imageLauncher.launch(new String[]{"*/*"});
        } else if (itemId == 2131230773) {
            new AddBookmarkDialog().a0(tilesFragment.h(), "AddTileDialog");
        } else if (itemId == 2131230802) {
            SearchBinding searchBinding = tilesFragment.binding;
            a3.g_2.b(searchBinding);
            // The overflow menu is anchored to the toolbar's own view for the same item id.
            View anchor = searchBinding.toolbar.findViewById(2131230802);
            Context context = tilesFragment.P();
            // Six actions, each a PickerAction with indexes 0 to 5 in display order; entries 2 to
            // 5 are built first and stored afterwards, which keeps that order.
            ActionItem[] actionItemArr = new ActionItem[6];
            String label = tilesFragment.n(2131820743);
            a3.g_2.d("getString(...)", label);
            PickerAction pickerAction = new PickerAction(tilesFragment, 0);
            actionItemArr[0] = new ActionItem(2131165383, label, pickerAction);
            String label2 = tilesFragment.n(2131821002);
            a3.g_2.d("getString(...)", label2);
            PickerAction pickerAction2 = new PickerAction(tilesFragment, 1);
            actionItemArr[1] = new ActionItem(2131165422, label2, pickerAction2);
            String label3 = tilesFragment.n(2131820961);
            a3.g_2.d("getString(...)", label3);
            PickerAction pickerAction3 = new PickerAction(tilesFragment, 2);
            ActionItem actionItem = new ActionItem(2131165362, label3, pickerAction3);
            String label4 = tilesFragment.n(2131820610);
            a3.g_2.d("getString(...)", label4);
            PickerAction pickerAction4 = new PickerAction(tilesFragment, 3);
            ActionItem actionItem2 = new ActionItem(2131165386, label4, pickerAction4);
            String label5 = tilesFragment.n(2131820614);
            a3.g_2.d("getString(...)", label5);
            PickerAction pickerAction5 = new PickerAction(tilesFragment, 4);
            ActionItem actionItem3 = new ActionItem(2131165390, label5, pickerAction5);
            String label6 = tilesFragment.n(2131820816);
            a3.g_2.d("getString(...)", label6);
            PickerAction pickerAction6 = new PickerAction(tilesFragment, 5);
            ActionItem actionItem4 = new ActionItem(2131165391, label6, pickerAction6);
            actionItemArr[2] = actionItem;
            actionItemArr[3] = actionItem2;
            actionItemArr[4] = actionItem3;
            actionItemArr[5] = actionItem4;
            WallpaperUtils.showOverflowMenu(context, anchor, CollectionsKt.listOf(actionItemArr));
        } else {
            z = false;
        }
        return z;
    }
}
