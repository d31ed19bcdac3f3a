/*
 * Exercises the home screen's jobs through its real fragment: choosing a wallpaper from the
 * overflow popup, submitting the URL bar, drag and drop on the first page's grid and in a folder
 * popup, rename and move through the action sheet, and bookmark export and import. Tiles are added
 * by setting an add_tile fragment result and waiting until allPages holds them. Checks then read
 * the tile and folder tables through the pooled repository. Drags are replayed by hand against the
 * page's or popup's drag callback, in the order ItemTouchHelper calls it, and grid holders are
 * polled rather than read once.
 */
package com.tordarix.tiles.tiles.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.seed.Db;
import app.tiles.model.MemberItem;
import app.tiles.model.MemberListItem;
import app.tiles.model.SingleTileItem;
import app.tiles.sync.TileRepository;
import app.tiles.ui.ActionSheetDialogFragment;
import app.tiles.ui.FolderPopupFragment;
import app.tiles.ui.LabeledNameDialog;
import app.tiles.ui.NameInputDialog;
import app.tiles.ui.PageViewHolder;
import app.tiles.ui.TileDragCallback;
import app.tiles.ui.TileDragCallback2;

import com.tordarix.tiles.download.DownloadEntity;
import com.tordarix.tiles.tiles.data.AppDatabase;
import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.data.TileEntity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Home-screen jobs past the grid: wallpaper picker, URL bar, drag and drop, rename/move dialogs, bookmark files. */
@RunWith(RobolectricTestRunner.class)
public class TilesFragmentJobsTest {

    /**
     * Runs both before and after each test, so no test starts on the previous one's database or
     * pooled repository.
     */
    @Before
    @After
    public void closeDatabase() {
        Db.close();
        TileRepository.Pool.INSTANCE.reset();
    }

    /** Tile addresses point at a closed local port, so the icon fetch after an add fails at once. */
    private static String url(String path) {
        // Binding port 0 lets the system pick a free loopback port; the socket closes on leaving
        // the try block, so the URL names a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/" + path;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static TileRepository repo() {
        return TileRepository.Pool.INSTANCE.getInstance(RuntimeEnvironment.getApplication());
    }

    private static TileEntity stored(long id) {
        // Reads every tile and scans by entity id; a missing id fails the test instead of
        // returning null.
        List<TileEntity> tiles = Db.await(c -> repo().getTileDao().getAllTiles(c));
        for (TileEntity tile : tiles) {
            if (tile.entityId == id) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + id);
    }

    private static List<FolderEntity> folders() {
        return Db.await(c -> repo().getFolderDao().getAllFolders(c));
    }

    private static FolderEntity folder(long id) {
        // Unlike stored, a missing folder gives null here.
        for (FolderEntity folder : folders()) {
            if (folder.entityId == id) {
                return folder;
            }
        }
        return null;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis, running everything that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Adds a top-level tile through the "add_tile" result and returns it once the grid holds it. */
    private static SingleTileItem addTile(TilesFragment fragment, String title, String url) {
        Bundle result = new Bundle();
        result.putString("title", title);
        result.putString("url", url);
        // Set on the fragment's child manager, where the screen's add_tile listener reads title
        // and url.
        fragment.getChildFragmentManager().setFragmentResult("add_tile", result);
        SingleTileItem[] found = new SingleTileItem[1];
        // Polls allPages until an item with exactly this url appears; the one-slot array carries
        // the match out, because the lambda can capture only effectively final locals.
        Db.waitFor(() -> {
            for (Object item : fragment.allPages) {
                if (item instanceof SingleTileItem && ((SingleTileItem) item).tile.url.equals(url)) {
                    found[0] = (SingleTileItem) item;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static int indexOf(TilesFragment fragment, SingleTileItem tile) {
        for (int i = 0; i < fragment.allPages.size(); i++) {
            // Position in allPages of the item isSameItem matches; callers use it as the first
            // page grid's adapter position.
            if (((MemberListItem) fragment.allPages.get(i)).isSameItem(tile)) {
                return i;
            }
        }
        throw new AssertionError("not on the grid: " + tile.tile.title);
    }

    private static MemberItem firstFolder(TilesFragment fragment) {
        // The first item of allPages is cast to a folder; tests that call this rely on the
        // starting grid having a folder there.
        return (MemberItem) fragment.allPages.get(0);
    }

    /** Opens the toolbar's overflow popup and taps its row at index. */
    private static void overflow(TilesFragment fragment, int index) {
        // The toolbar action with this id opens a popup window; the assertion fails if the action
        // is not handled.
        assertTrue(fragment.binding.toolbar.getMenu().performIdentifierAction(2131230802, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is the newest window the shadow window manager holds, so its last view is
        // searched for the list.
        ShadowWindowManagerImpl windows = Shadow.extract(fragment.requireActivity().getWindowManager());
        List<View> views = windows.getViews();
        ListView list = findList(views.get(views.size() - 1));
        // Clicks with a null view, using index as both position and id.
        list.performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View view) {
        // Depth-first search that checks the view itself first and returns the first ListView
        // found, or null if there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** The first page's grid, laid out again so its holders match the list. */
    private static RecyclerView firstGrid(TilesFragment fragment) {
        // The first page holder carries the grid; measuring it again at its current size and
        // laying it out again makes its holders reflect adapter changes that arrived since the
        // last pass.
        RecyclerView grid = ((PageViewHolder) fragment.binding.rvPages.findViewHolderForAdapterPosition(0)).binding.rvTiles;
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        return grid;
    }

    /** Whether the first page's grid shows the tile at its place in the list yet (the list's diff runs off the main thread). */
    private static boolean shows(TilesFragment fragment, SingleTileItem tile) {
        // False when no holder exists yet at the tile's position, or when that holder's title
        // differs.
        RecyclerView.ViewHolder holder = holder(firstGrid(fragment), indexOf(fragment, tile));
        TextView title = holder == null ? null : holder.itemView.findViewById(com.tordarix.tiles.R.id.tvTitle);
        return title != null && tile.tile.title.contentEquals(title.getText());
    }

    /** Drags the first page's cell at from onto the cell at to, with that page's drag callback. */
    private static void dragOnGrid(TilesFragment fragment, int from, int to, long holdMs) {
        RecyclerView[] grid = new RecyclerView[1];
        // Polls until both positions have holders, calling TilesFragmentTest.firstPage and laying
        // out the grid again each round.
        Db.waitFor(() -> {
            TilesFragmentTest.firstPage(fragment);
            grid[0] = firstGrid(fragment);
            return holder(grid[0], from) != null && holder(grid[0], to) != null;
        });
        ItemTouchHelper.Callback callback = null;
        // Picks the drag callback whose adapter is this grid's adapter; if several match, the last
        // one wins, and if none match, callback stays null.
        for (TileDragCallback2 each : fragment.pageAdapter.dragCallbacks) {
            if (each.adapter == grid[0].getAdapter()) {
                callback = each;
            }
        }
        View source = holder(grid[0], from).itemView;
        View target = holder(grid[0], to).itemView;
        // The move is the offset between the two cells' top-left corners, so the dragged cell's
        // centre lands on the target's centre.
        drag(callback, grid[0], holder(grid[0], from), target.getX() - source.getX(), target.getY() - source.getY(), holdMs);
    }

    /**
     * One drag as ItemTouchHelper runs it: finger down, lift (state DRAG), the finger moves by dx/dy, one frame,
     * a hold of holdMs, release (state IDLE), clearView, then the 320 ms follow-up.
     */
    private static void drag(ItemTouchHelper.Callback callback, RecyclerView rv, RecyclerView.ViewHolder from,
            float dx, float dy, long holdMs) {
        View view = from.itemView;
        // The finger starts at the cell's centre, in the grid's coordinates.
        float x = view.getX() + view.getWidth() / 2f;
        float y = view.getY() + view.getHeight() / 2f;
        // Event times follow the hold: down at 0, move at 50, and up at 60 plus holdMs.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        callback.onSelectedChanged(from, ItemTouchHelper.ACTION_STATE_DRAG);
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        // One draw at the moved offset with isCurrentlyActive true makes the callback see the cell
        // over its target.
        callback.onChildDraw(new Canvas(), rv, from, dx, dy, ItemTouchHelper.ACTION_STATE_DRAG, true);
        idle(holdMs);
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 60 + holdMs, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        callback.clearView(rv, from);
        // 400 ms covers the 320 ms follow-up that comes after the drop.
        idle(400);
    }

    @Test
    public void wallpaperPickerAppliesOnOkAndRestoresOnCancel() {
        TilesFragment fragment = TilesFragmentTest.start();
        SharedPreferences wall = fragment.requireContext().getSharedPreferences("wall", 0);
        // Cancel: the "dusk" preview is dropped and nothing is stored.
        overflow(fragment, 1);
        // Row index 5 of the picker is the one these checks expect to store dusk; picking it
        // applies a preview at once, switching on the dark theme.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(com.tordarix.tiles.R.id.rows)).getChildAt(5).performClick();
        assertTrue(fragment.darkTheme);
        dialog.findViewById(com.tordarix.tiles.R.id.btn_cancel).performClick();
        // 300 ms of idling lets the dismissal and the restore run before the checks.
        idle(300);
        assertFalse(fragment.darkTheme);
        // Mode 0 is MODE_PRIVATE; after cancelling, no bg_id is stored.
        assertNull(wall.getString("bg_id", null));
        // OK: "dusk" is stored and stays applied.
        overflow(fragment, 1);
        dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(com.tordarix.tiles.R.id.rows)).getChildAt(5).performClick();
        dialog.findViewById(com.tordarix.tiles.R.id.btn_ok).performClick();
        idle(300);
        assertEquals("dusk", wall.getString("bg_id", null));
        assertTrue(fragment.darkTheme);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void submittingTheUrlBarOpensTheBrowser() throws IOException {
        TilesFragment fragment = TilesFragmentTest.start();
        String typed = "https://example.org/docs";
        fragment.binding.etUrl.setText(typed);
        // Sends IME_ACTION_GO as the keyboard's go key would, which submits the bar.
        fragment.binding.etUrl.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idle();
        NavController nav = NavHostFragment.findNavController(fragment);
        assertEquals(com.tordarix.tiles.R.id.browser_fragment, nav.getCurrentDestination().getId());
        Bundle args = nav.getCurrentBackStackEntry().getArguments();
        // The typed text itself becomes the browser's title argument.
        assertEquals(typed, args.getString("title"));
        // The scheme pattern and the search prefix are blank in UrlUtils, so the address goes as search text.
        assertTrue(args.getString("url").endsWith(URLEncoder.encode(typed, "UTF-8")));
    }

    @Test
    public void droppingATileOnATileSwapsThemAndHoldingMakesAFolder() {
        TilesFragment fragment = TilesFragmentTest.start();
        // Each tile gets its own closed-port URL from url().
        SingleTileItem a = addTile(fragment, "Alpha", url("alpha"));
        SingleTileItem b = addTile(fragment, "Beta", url("beta"));
        SingleTileItem c = addTile(fragment, "Charlie", url("charlie"));
        // A quick drop on the neighbour swaps the two; the new order is stored.
        dragOnGrid(fragment, indexOf(fragment, a), indexOf(fragment, b), 0);
        // Waits for both the stored order and the grid to reflect the swap, so the next drag reads
        // current positions.
        Db.waitFor(() -> stored(a.tile.entityId).sortOrder > stored(b.tile.entityId).sortOrder && shows(fragment, a));
        // After the swap, this is a's slot, which the folder must take over.
        int target = stored(a.tile.entityId).sortOrder;
        int after = stored(c.tile.entityId).sortOrder;
        // Holding over the next tile for 500 ms and dropping makes a folder of both, stored on the target's slot.
        dragOnGrid(fragment, indexOf(fragment, b), indexOf(fragment, a), 600);
        Db.waitFor(() -> stored(a.tile.entityId).folderId != null);
        assertEquals(stored(a.tile.entityId).folderId, stored(b.tile.entityId).folderId);
        FolderEntity made = folder(stored(a.tile.entityId).folderId);
        // The name joins the dragged tile's title and then the target's title with U+3001, the
        // ideographic comma.
        assertEquals("Beta\u3001Alpha", made.name);
        assertEquals(target, made.sortOrder);
        // The tile after it keeps its own slot: none is pulled onto the folder's.
        assertEquals(after, stored(c.tile.entityId).sortOrder);
    }

    @Test
    public void droppingATileOnAFolderMovesItIn() {
        TilesFragment fragment = TilesFragmentTest.start();
        SingleTileItem a = addTile(fragment, "Alpha", url("alpha"));
        MemberItem folder = firstFolder(fragment);
        // Position 0 holds the folder; a quick drop onto it moves a inside.
        dragOnGrid(fragment, indexOf(fragment, a), 0, 0);
        Db.waitFor(() -> Long.valueOf(folder.folder.entityId).equals(stored(a.tile.entityId).folderId));
    }

    @Test
    public void draggingATileOutOfTheFolderPopupTakesItOut() throws ReflectiveOperationException {
        TilesFragment fragment = TilesFragmentTest.start();
        MemberItem folder = firstFolder(fragment);
        // Opens the folder's popup anchored at the pages view; the wait below needs an adapter
        // with tiles, a measured card and bound member views before dragging.
        fragment.openFolderPopup(folder.folder, fragment.binding.rvPages);
        shadowOf(Looper.getMainLooper()).idle();
        FolderPopupFragment popup = (FolderPopupFragment) fragment.getChildFragmentManager().findFragmentByTag("FolderPopup");
        Db.waitFor(() -> popup.adapter != null && !popup.adapter.tiles.isEmpty() && popup.binding.card.getWidth() > 0
                && popup.binding.rvMembers.getChildCount() > 0);
        // A further 300 ms lets the popup finish settling before the drag starts.
        idle(300);
        RecyclerView rv = popup.binding.rvMembers;
        TileEntity member = (TileEntity) popup.adapter.tiles.get(0);
        TileDragCallback callback = dragCallback(rv);
        // Dragging 10000 px upward carries the member far outside the popup, which must take it
        // out of the folder.
        drag(callback, rv, holder(rv, 0), 0, -10000, 0);
        Db.waitFor(() -> stored(member.entityId).folderId == null);
    }

    @Test
    public void renameAndMoveDialogsStoreTheirResult() {
        TilesFragment fragment = TilesFragmentTest.start();
        SingleTileItem a = addTile(fragment, "Alpha", url("alpha"));
        MemberItem folder = firstFolder(fragment);
        // Tile rename (the tile sheet's rename callback).
        TilesFragment.showActions(fragment, a);
        shadowOf(Looper.getMainLooper()).idle();
        sheet(fragment).onRename.invoke();
        shadowOf(Looper.getMainLooper()).idle();
        LabeledNameDialog renameTile = (LabeledNameDialog) fragment.getChildFragmentManager().findFragmentByTag("RenameTileDialog");
        renameTile.binding.editText.setText("Alpha two");
        positive(renameTile);
        Db.waitFor(() -> "Alpha two".equals(stored(a.tile.entityId).title));
        // Folder rename from the folder sheet's rename row.
        TilesFragment.showActions(fragment, folder);
        shadowOf(Looper.getMainLooper()).idle();
        sheet(fragment).binding.actionRename.root.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NameInputDialog renameFolder = (NameInputDialog) fragment.getChildFragmentManager().findFragmentByTag("RenameFolderDialog");
        renameFolder.binding.editText.setText("Work");
        positive(renameFolder);
        Db.waitFor(() -> folder(folder.folder.entityId).name.equals("Work"));
        // Move to folder: the sheet's move row, then the first folder in the list.
        long gamma = addTile(fragment, "Gamma", url("gamma")).tile.entityId;
        // The sheet is shown for a new item built from Gamma's stored row.
        TilesFragment.showActions(fragment, new SingleTileItem(stored(gamma)));
        shadowOf(Looper.getMainLooper()).idle();
        sheet(fragment).binding.actionMove.root.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 in the picker list is expected to be the folder from firstFolder, which the
        // check below requires.
        picker.getListView().performItemClick(null, 0, 0);
        Db.waitFor(() -> Long.valueOf(folder.folder.entityId).equals(stored(gamma).folderId));
    }

    @Test
    public void bookmarksExportAndImportFromTheOverflow() throws IOException {
        TilesFragment fragment = TilesFragmentTest.start();
        String alpha = addTile(fragment, "Alpha", url("alpha")).tile.url;
        // Export: the page goes to Downloads through MediaStore, the downloads list records it and a toast says so.
        overflow(fragment, 3);
        Db.waitFor(() -> fragment.getString(2131820612).equals(ShadowToast.getTextOfLatestToast()));
        List<DownloadEntity> rows = Db.await(c -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getDownloadDao().getEntities(c));
        // The export's row is the only one in the table here, so it is first.
        assertTrue(rows.get(0).fileName.endsWith(".html"));
        try (InputStream saved = fragment.requireContext().getContentResolver().openInputStream(Uri.parse(rows.get(0).savedUri))) {
            assertTrue(new String(saved.readAllBytes(), StandardCharsets.UTF_8).contains(alpha));
        }
        // Import: the picked file's folder and link are stored and counted in a toast.
        Uri picked = Uri.parse("content://picked/bookmarks.html");
        // Netscape bookmark HTML holding one folder, Reading, with one link inside it.
        String html = "<DL><p>\n<DT><H3>Reading</H3>\n<DL><p>\n<DT><A HREF=\"https://news.example.org/\">News</A>\n</DL><p>\n</DL><p>\n";
        // Registered before the picker answers, so the content resolver can open the picked URI.
        shadowOf(fragment.requireContext().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8)));
        overflow(fragment, 4);
        ShadowActivity activity = shadowOf(fragment.requireActivity());
        // The import asks for a file through an activity result; answering RESULT_OK with the URI
        // as data acts as the user's choice.
        Intent request = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        Db.waitFor(() -> {
            for (FolderEntity f : folders()) {
                if (f.name.equals("Reading")) {
                    return true;
                }
            }
            return false;
        });
        // The toast must equal flash_sync_done formatted with the arguments 1 and 1.
        Db.waitFor(() -> fragment.getString(com.tordarix.tiles.R.string.flash_sync_done, 1, 1).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ActionSheetDialogFragment sheet(TilesFragment fragment) {
        return (ActionSheetDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("TileActionsSheet");
    }

    private static void positive(DialogFragment dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The popup's drag callback, as its ItemTouchHelper holds it. */
    private static TileDragCallback dragCallback(RecyclerView rv) throws ReflectiveOperationException {
        // ItemTouchHelper attaches itself as an item decoration, so it is found among the
        // decorations and its non-public mCallback field is read by reflection.
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                return (TileDragCallback) field.get(rv.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no ItemTouchHelper");
    }
}
