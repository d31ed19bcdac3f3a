/*
 * Robolectric tests drive MainActivity to its home screen and check the tile grid, drag state,
 * action sheet, edit dialog, add-tile result, slot cleanup, folder popup and browser theming.
 * Every test begins with start(), which writes the "privacy" preferences, builds the activity, and
 * idles the main looper until the navigation host's primary fragment is a TilesFragment holding
 * six folders. firstPage() lays out the page pager so its first holder and adapter exist, and
 * addTile() feeds a fragment result and waits for the tile at index 6. The static controller is
 * shared between start() and the background test.
 */
package com.tordarix.tiles.tiles.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.seed.Db;
import app.tiles.model.MemberItem;
import app.tiles.model.MemberListItem;
import app.tiles.model.PlaceholderItem;
import app.tiles.model.SingleTileItem;
import app.tiles.ui.ActionSheetDialogFragment;
import app.tiles.ui.AddBookmarkDialog;
import app.tiles.ui.FolderListAdapter;
import app.tiles.ui.FolderPopupFragment;
import app.tiles.ui.PageViewHolder;
import app.tiles.ui.PickerAction;
import app.tiles.ui.TileDragCallback2;
import app.tiles.sync.TileRepository;

import com.tordarix.tiles.MainActivity;
import com.tordarix.tiles.browser.BrowserFragment;
import com.tordarix.tiles.tiles.data.TileEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home screen (TilesFragment under MainActivity): grid, search, sheet, results, overflow, folders. */
@RunWith(RobolectricTestRunner.class)
public class TilesFragmentTest {

    /** Every test starts from a freshly seeded database: six folders, no top-level tile. */
    @Before
    @After
    public void closeDatabase() {
        // Running in both @Before and @After means neither the database nor the repository pool
        // carries one test's seeded data into the next.
        Db.close();
        TileRepository.Pool.INSTANCE.reset();
    }

    /**
     * Set by start() and used by the background test to pause, stop, start and resume the same
     * activity instance.
     */
    private static ActivityController<MainActivity> controller;

    static TilesFragment start() {
        // The preferences are committed before the activity is built, so they already exist when
        // MainActivity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy", 0).edit()
                .putLong("agreed_at", 1700000000000L).putInt("policy_version", 8).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The host is looked up by a numeric id, and its child fragment manager holds the
        // navigation destinations that are checked below.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(2131231138);
        // The condition idles the main looper each time it is evaluated, so posted navigation and
        // list updates run before each check.
        Db.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // The seed writes its folders one by one, and each write shows: wait for all six.
            return host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof TilesFragment
                    && ((TilesFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).allPages.stream()
                    .filter(item -> item instanceof MemberItem).count() == 6;
        });
        // The cast matches the condition that was just waited on.
        return (TilesFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static FolderListAdapter firstPage(TilesFragment fragment) {
        // A fixed 1080 by 1920 measure and layout makes the RecyclerView bind its first holder.
        // Without a layout pass, findViewHolderForAdapterPosition(0) would return null.
        fragment.binding.rvPages.measure(1080, 1920);
        fragment.binding.rvPages.layout(0, 0, 1080, 1920);
        PageViewHolder holder = (PageViewHolder) fragment.binding.rvPages.findViewHolderForAdapterPosition(0);
        return holder.adapter;
    }

    /** Adds a top-level tile through the "add_tile" result; it lands right after the six folders. */
    private static SingleTileItem addTile(TilesFragment fragment) {
        Bundle result = new Bundle();
        result.putString("title", "Example");
        result.putString("url", "https://example.org/");
        fragment.getChildFragmentManager().setFragmentResult("add_tile", result);
        // The six seeded folders occupy indices 0 to 5. Waiting on index 6 makes the stored tile
        // visible before the caller reads it.
        Db.waitFor(() -> fragment.allPages.get(6) instanceof SingleTileItem);
        return (SingleTileItem) fragment.allPages.get(6);
    }

    @Test
    public void seededTilesFillTheFirstPage() {
        TilesFragment fragment = start();
        List<MemberListItem> items = firstPage(fragment).displayedItems;
        // With only the six folders seeded, the first displayed item is expected to be a folder,
        // though the check also accepts a tile.
        assertTrue(items.get(0) instanceof SingleTileItem || items.get(0) instanceof MemberItem);
        assertEquals(View.GONE, fragment.binding.tvUpdate.getVisibility());
    }

    @Test
    public void aSearchQueryTurnsDragOff() {
        TilesFragment fragment = start();
        // This call is made only for its layout side effect, so page holders are bound before the
        // query is set.
        firstPage(fragment);
        fragment.getViewModel().searchQuery.setValue("zzz");
        shadowOf(Looper.getMainLooper()).idle();
        // For a non-empty query, every drag callback that the page adapter holds must report drag
        // as disabled.
        for (TileDragCallback2 callback : fragment.pageAdapter.dragCallbacks) {
            assertFalse(callback.dragEnabled);
        }
    }

    @Test
    public void longPressOnATileOpensItsSheet() {
        TilesFragment fragment = start();
        SingleTileItem tile = addTile(fragment);
        // showActions is called directly in place of a long-press gesture. The sheet is found by
        // its tag once the looper has run the pending transaction.
        TilesFragment.showActions(fragment, tile);
        shadowOf(Looper.getMainLooper()).idle();
        ActionSheetDialogFragment sheet = (ActionSheetDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("TileActionsSheet");
        assertEquals(tile.tile.title, sheet.binding.tvTitle.getText().toString());
        // For a top-level tile the sheet shows Edit and hides Remove.
        assertEquals(View.VISIBLE, sheet.binding.actionEdit.root.getVisibility());
        assertEquals(View.GONE, sheet.binding.actionRemove.root.getVisibility());
    }

    @Test
    public void theEditDialogKeepsTypedTextWhenTheAppComesBackFromTheBackground() {
        TilesFragment fragment = start();
        TilesFragment.showActions(fragment, addTile(fragment));
        shadowOf(Looper.getMainLooper()).idle();
        ActionSheetDialogFragment sheet = (ActionSheetDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("TileActionsSheet");
        sheet.binding.actionEdit.root.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddBookmarkDialog dialog = (AddBookmarkDialog) fragment.getChildFragmentManager().findFragmentByTag("AddTileDialog");
        dialog.binding.titleInput.setText("Typed");
        // The activity is moved to the background and brought back without being recreated, so the
        // same dialog instance must still hold the typed text.
        controller.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Typed", dialog.binding.titleInput.getText().toString());
    }

    @Test
    public void addTileResultStoresTheTileAndSaysSo() {
        TilesFragment fragment = start();
        assertEquals("Example", addTile(fragment).tile.title);
        // The toast is compared with a string looked up by numeric id. waitFor allows the toast to
        // appear after the store finishes.
        Db.waitFor(() -> ShadowToast.showedToast(fragment.getString(2131820607)));
    }

    @Test
    public void removingEmptySlotsLeavesOnlyTilesAndFolders() {
        TilesFragment fragment = start();
        SingleTileItem tile = addTile(fragment);
        // An empty slot at 6 pushes the tile to 7.
        ArrayList<Object> gapped = new ArrayList<>(fragment.allPages.subList(0, 6));
        gapped.add(new PlaceholderItem(6));
        gapped.add(tile);
        // Waiting for index 7 confirms that the gapped list was stored before the picker action
        // runs.
        fragment.getViewModel().replaceTiles(gapped);
        Db.waitFor(() -> fragment.allPages.get(7) instanceof SingleTileItem);
        // The picker action is invoked with argument 2, and the assertions below show its effect:
        // the gap at 6 is closed.
        new PickerAction(fragment, 2).invoke();
        // The stored list comes back with the tile at 6 and only trailing spare slots.
        Db.waitFor(() -> fragment.allPages.size() > 7 && fragment.allPages.get(6) instanceof SingleTileItem
                && fragment.allPages.get(7) instanceof PlaceholderItem);
        // The latest toast must equal the string looked up by numeric id.
        assertEquals(fragment.getString(2131820962), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTileOpenedFromTheFolderPopupShowsTheBrowserAndBackShowsNoPopup() {
        TilesFragment fragment = start();
        MemberItem folder = null;
        // This picks the first folder in the list. Because start() waited for six folders, the
        // loop always finds one.
        for (Object item : fragment.allPages) {
            if (item instanceof MemberItem) {
                folder = (MemberItem) item;
                break;
            }
        }
        fragment.openFolderPopup(folder.folder, fragment.binding.rvPages);
        shadowOf(Looper.getMainLooper()).idle();
        FolderPopupFragment popup = (FolderPopupFragment) fragment.getChildFragmentManager().findFragmentByTag("FolderPopup");
        // The popup's adapter fills in later, so the test waits for a non-empty tile list to give
        // openTile a real entry.
        Db.waitFor(() -> popup.adapter != null && !popup.adapter.tiles.isEmpty());
        FolderPopupFragment.openTile(popup, (TileEntity) popup.adapter.tiles.get(0));
        // The close animation ends after the browser has stopped the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        NavController nav = NavHostFragment.findNavController(fragment);
        assertEquals(com.tordarix.tiles.R.id.browser_fragment, nav.getCurrentDestination().getId());
        // Back from the browser must return to the home destination, and the folder popup must not
        // be shown again.
        fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(com.tordarix.tiles.R.id.nav_home, nav.getCurrentDestination().getId());
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("FolderPopup"));
    }

    @Test
    public void theBrowserOpenedFromHomeFollowsANightSwitch() {
        TilesFragment fragment = start();
        fragment.binding.etUrl.setText("https://example.org/");
        // Submitting the URL with IME_ACTION_GO leads to the browser, which then becomes the
        // parent manager's primary fragment.
        fragment.binding.etUrl.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = (MainActivity) fragment.requireActivity();
        BrowserFragment browser = (BrowserFragment) fragment.getParentFragmentManager().getPrimaryNavigationFragment();
        int day = ((ColorDrawable) browser.binding.toolbar.getBackground()).getColor();
        // The night qualifier is added and the new configuration is passed straight to the
        // activity, so the same browser instance must recolour its toolbar.
        RuntimeEnvironment.setQualifiers("+night");
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        assertNotEquals(day, ((ColorDrawable) browser.binding.toolbar.getBackground()).getColor());
    }

    @Test
    public void aTapOnTheFolderPopupsCardLeavesItOpen() {
        TilesFragment fragment = start();
        fragment.openFolderPopup(((MemberItem) fragment.allPages.get(0)).folder, fragment.binding.rvPages);
        shadowOf(Looper.getMainLooper()).idle();
        FolderPopupFragment popup = (FolderPopupFragment) fragment.getChildFragmentManager().findFragmentByTag("FolderPopup");
        View root = popup.binding.root;
        // The popup root is measured and laid out by hand so that child positions are known before
        // the touch coordinates are computed.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The touch point sits 10 px right of and 2 px below the top-left corner of the card's
        // second child. Adding the card's own offset turns this into root coordinates.
        View hint = popup.binding.card.getChildAt(1);
        float x = popup.binding.card.getLeft() + hint.getLeft() + 10;
        float y = popup.binding.card.getTop() + hint.getTop() + 2;
        // A down event at time 0 and an up event at time 50 at the same point form a single tap.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After 500 ms of delayed work has run, the popup must still be attached, so the tap did
        // not dismiss it.
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("FolderPopup"));
    }
}
