/*
 * Inflates each layout under the app theme and asserts that its root, and every id the code looks
 * up, exist at the view class the code casts to. It then inflates the menus into a toolbar and
 * loads the navigation graph through activity_main's NavHostFragment. Failure messages carry the
 * layout and id entry names, so a view renamed or retyped in XML is reported by name. Classes
 * given as strings are loaded by reflection when the check runs.
 */
package com.tordarix.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Each layout, menu and the navigation graph hold what the code looks up in them, at the classes it casts to. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * These are fully qualified names of the app's RecyclerView subclasses. check loads them with
     * Class.forName, so a moved or renamed class fails with ClassNotFoundException before any
     * assertion runs.
     */
    private static final String PULL = "com.tordarix.tiles.util.PullGestureRecyclerView";
    private static final String TOUCH = "com.tordarix.tiles.tiles.ui.TouchTrackingRecyclerView";

    /**
     * Material and AppCompat widgets read their theme attributes when inflated, so every inflation
     * here goes through this themed wrapper of the application.
     */
    private final ContextThemeWrapper context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** Inflates layout and checks its root and each (id, class) pair; a class is a Class or a class name. */
    private View check(int layout, Class<?> root, Object... idAndClass) throws Exception {
        // The FrameLayout parent gives the root its layout params without attaching it. With
        // attachToRoot false, the returned view is the layout's own root.
        View view = LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
        // The entry name, such as fragment_tiles, labels every failure message.
        String name = context.getResources().getResourceEntryName(layout);
        assertTrue(name + " root", root.isInstance(view));
        // Arguments come in (id, class) pairs, so an odd count runs past the end of the array.
        for (int i = 0; i < idAndClass.length; i += 2) {
            int id = (Integer) idAndClass[i];
            Object type = idAndClass[i + 1];
            // A String is taken as a class name and loaded; anything else must be a Class, or this
            // cast fails.
            Class<?> cls = type instanceof Class ? (Class<?>) type : Class.forName((String) type);
            // This searches the root and its descendants. If an id is duplicated, only the first
            // view found in the tree is checked.
            View child = view.findViewById(id);
            String what = name + "/" + context.getResources().getResourceEntryName(id);
            assertNotNull(what, child);
            // isInstance accepts subclasses, so a view may be more specific than the class asked
            // for.
            assertTrue(what + " is " + cls.getSimpleName(), cls.isInstance(child));
        }
        // The view is returned so callers can look inside repeated rows that share ids, as the
        // sheet and about checks do.
        return view;
    }

    @Test
    public void everyLayoutInflatesWithTheViewsTheCodeLooksUp() throws Exception {
        // On the tiles screen, rv_pages must be the pull-gesture RecyclerView, not merely any
        // RecyclerView.
        check(R.layout.fragment_tiles, FrameLayout.class, R.id.bar_url, LinearLayout.class,
                R.id.btn_url_back, ImageButton.class, R.id.btn_url_search, ImageButton.class, R.id.et_url, EditText.class,
                R.id.page_dots, LinearLayout.class, R.id.rv_pages, PULL, R.id.toolbar, MaterialToolbar.class,
                R.id.tvEmpty, TextView.class, R.id.wall_background, FrameLayout.class, R.id.wall_scrim, View.class);
        // In a tile, cardTitle and rippleLayout need only exist, at any view class.
        check(R.layout.item_tile, FrameLayout.class, R.id.ivIcon, ImageView.class, R.id.tvTitle, TextView.class,
                R.id.tv_subtitle, TextView.class, R.id.cardTitle, View.class, R.id.rippleLayout, View.class);
        // Each page's tile grid must be the touch-tracking RecyclerView.
        check(R.layout.item_page, FrameLayout.class, R.id.rvTiles, TOUCH);
        // A folder tile holds four thumbnail ImageViews inside the clThumbnails FrameLayout, plus
        // two TextViews.
        check(R.layout.item_folder, FrameLayout.class, R.id.clThumbnails, FrameLayout.class,
                R.id.ivThumb1, ImageView.class, R.id.ivThumb2, ImageView.class, R.id.ivThumb3, ImageView.class,
                R.id.ivThumb4, ImageView.class, R.id.tvFolderName, TextView.class, R.id.tvTitle, TextView.class);
        // The folder dialog here and folder_popup below both host rvMembers as the touch-tracking
        // list.
        check(R.layout.dialog_folder_popup, FrameLayout.class, R.id.panel_card, LinearLayout.class,
                R.id.rvMembers, TOUCH, R.id.scrim, View.class, R.id.tvEmpty, TextView.class,
                R.id.tvFolderName, TextView.class, R.id.tv_folder_hint, TextView.class);
        check(R.layout.folder_popup, LinearLayout.class, R.id.btnAddContent, LinearLayout.class,
                R.id.btnCollapse, TextView.class, R.id.btnClose, ImageButton.class, R.id.btnDrag, ImageButton.class,
                R.id.btnExpand, ImageButton.class, R.id.rvMembers, TOUCH, R.id.tvEmpty, TextView.class,
                R.id.tvTitle, TextView.class);
        // The sheet is kept for the loop below, because the ten action rows reuse the same inner
        // ids.
        View sheet = check(R.layout.sheet_tile_actions, LinearLayout.class, R.id.divider, View.class,
                R.id.iv_header, ImageView.class, R.id.sheet_handle, View.class, R.id.tv_subtitle, TextView.class,
                R.id.tvTitle, TextView.class);
        // Each row is searched on its own, so its icon and label are found inside that row rather
        // than in the first row of the sheet.
        for (int row : new int[] {R.id.action_copy, R.id.action_delete, R.id.action_dissolve, R.id.action_edit,
                R.id.action_move, R.id.action_move_next, R.id.action_move_prev, R.id.action_open, R.id.action_remove,
                R.id.action_rename}) {
            View rowView = sheet.findViewById(row);
            // instanceof is false for null, so a missing row fails here before its children are
            // searched.
            assertTrue(rowView instanceof LinearLayout);
            assertTrue(rowView.findViewById(R.id.iv_row_icon) instanceof ImageView);
            assertTrue(rowView.findViewById(R.id.tv_row_label) instanceof TextView);
        }
        check(R.layout.item_action, LinearLayout.class, R.id.item_icon, ImageView.class, R.id.item_title, TextView.class);
        // The wallpaper dialog's buttons must be MaterialButtons, and its options list sits in a
        // ScrollView.
        check(R.layout.dialog_wallpaper, FrameLayout.class, R.id.btn_cancel, MaterialButton.class,
                R.id.btn_ok, MaterialButton.class, R.id.drawer, LinearLayout.class, R.id.rows, LinearLayout.class,
                R.id.rows_scroll, ScrollView.class, R.id.scrim, View.class, R.id.tv_subtitle, TextView.class,
                R.id.tvTitle, TextView.class);
        check(R.layout.item_wallpaper_option, LinearLayout.class, R.id.button, ImageView.class,
                R.id.tv_label, TextView.class, R.id.rb_selected, RadioButton.class);
        // Both the TextInputEditText fields and their TextInputLayouts are looked up, each by its
        // own id.
        check(R.layout.dialog_add_bookmark, LinearLayout.class, R.id.titleInput, TextInputEditText.class,
                R.id.urlInput, TextInputEditText.class, R.id.urlLayout, TextInputLayout.class,
                R.id.folderInput, TextInputEditText.class, R.id.folderLayout, TextInputLayout.class);
        check(R.layout.dialog_name_input, LinearLayout.class, R.id.inputLayout, TextInputLayout.class,
                R.id.editText, TextInputEditText.class);
        // This browser layout is asked for web_container and fullscreen_container as FrameLayouts,
        // with the cast timeline as a SeekBar and progress as a ProgressBar.
        check(R.layout.fragment_browser, FrameLayout.class, R.id.bar_url, LinearLayout.class,
                R.id.btn_error_retry, MaterialButton.class, R.id.btn_url_back, ImageButton.class,
                R.id.btn_url_search, ImageButton.class, R.id.cast_bar, LinearLayout.class,
                R.id.cast_close, ImageButton.class, R.id.cast_play_pause, ImageButton.class,
                R.id.cast_time, TextView.class, R.id.cast_time_total, TextView.class, R.id.cast_timeline, SeekBar.class,
                R.id.et_url, EditText.class, R.id.fullscreen_container, FrameLayout.class, R.id.iv_error, ImageView.class,
                R.id.progress, ProgressBar.class, R.id.toolbar, MaterialToolbar.class, R.id.tv_error_desc, TextView.class,
                R.id.tv_error_title, TextView.class, R.id.web_container, FrameLayout.class,
                R.id.web_error, LinearLayout.class);
        // Here web_view must itself be a WebView, unlike the browser layout above, which is asked
        // only for web_container.
        check(R.layout.local_file, FrameLayout.class, R.id.box_unsupported, LinearLayout.class,
                R.id.btn_external, MaterialButton.class, R.id.fullscreen_container, FrameLayout.class,
                R.id.progress, ProgressBar.class, R.id.toolbar, MaterialToolbar.class, R.id.tv_hint, TextView.class,
                R.id.tv_unsupported, TextView.class, R.id.tv_unsupported_desc, TextView.class, R.id.web_view, WebView.class);
        // The batch buttons are checked as plain Button; MaterialButton extends Button, so either
        // kind passes.
        check(R.layout.fragment_downloads, LinearLayout.class, R.id.btn_batch_delete, Button.class,
                R.id.btn_batch_share, Button.class, R.id.btn_select_all, Button.class,
                R.id.layout_selection, LinearLayout.class, R.id.rv_downloads, RecyclerView.class,
                R.id.toolbar, MaterialToolbar.class, R.id.tvEmpty, TextView.class, R.id.tv_selection_count, TextView.class);
        // iv_row_icon appears here as well as in the sheet rows; each layout is inflated on its
        // own, so the lookup is unambiguous.
        check(R.layout.item_download, LinearLayout.class, R.id.tv_name, TextView.class, R.id.tv_status, TextView.class,
                R.id.btn_action, Button.class, R.id.btn_share, Button.class, R.id.btn_remove, Button.class,
                R.id.iv_row_icon, ImageView.class, R.id.progress, ProgressBar.class);
        // The about view is kept for the row loop below.
        View about = check(R.layout.fragment_about, LinearLayout.class, R.id.card_first, MaterialCardView.class,
                R.id.card_second, MaterialCardView.class, R.id.header_icon, ShapeableImageView.class,
                R.id.toolbar, MaterialToolbar.class, R.id.tv_app_name, TextView.class, R.id.tv_app_subtitle, TextView.class,
                R.id.tv_intro, TextView.class, R.id.tv_slogan, TextView.class, R.id.tv_version, TextView.class);
        // Every about row repeats the same inner ids. row_divider is only required to exist, at
        // any view class.
        for (int row : new int[] {R.id.row_contact, R.id.row_licenses, R.id.row_privacy, R.id.row_revoke, R.id.row_terms}) {
            View rowView = about.findViewById(row);
            assertTrue(rowView.findViewById(R.id.row_icon) instanceof ImageView);
            assertTrue(rowView.findViewById(R.id.row_title) instanceof TextView);
            assertTrue(rowView.findViewById(R.id.row_subtitle) instanceof TextView);
            assertTrue(rowView.findViewById(R.id.row_chevron) instanceof ImageView);
            assertNotNull(rowView.findViewById(R.id.row_divider));
        }
        // The legal screen shows its document in a WebView, with a TextView for a failed load.
        check(R.layout.fragment_legal, LinearLayout.class, R.id.toolbar, MaterialToolbar.class,
                R.id.tv_failed, TextView.class, R.id.web_doc, WebView.class);
        // PreviewView is named as a string, so CameraX's class is loaded only when this check
        // runs.
        check(R.layout.fragment_scan, FrameLayout.class, R.id.btn_close_scan, ImageButton.class,
                R.id.preview_view, "androidx.camera.view.PreviewView", R.id.tv_error, TextView.class);
        check(R.layout.activity_share_test, LinearLayout.class, R.id.btn_go, MaterialButton.class,
                R.id.btn_go_refresh, MaterialButton.class, R.id.btn_share, MaterialButton.class, R.id.et_url, EditText.class,
                R.id.tv_info, TextView.class, R.id.tv_status, TextView.class, R.id.web_view, WebView.class);
        check(R.layout.dialog_privacy_consent, LinearLayout.class, R.id.btn_agree, MaterialButton.class,
                R.id.btn_decline, MaterialButton.class, R.id.tv_consent_footer, TextView.class,
                R.id.tv_consent_heading, TextView.class, R.id.tv_consent_intro, TextView.class,
                R.id.tv_consent_links, TextView.class, R.id.tvTitle, TextView.class);
        // View.class accepts any root here; only the address field is required.
        check(R.layout.dialog_add_device, View.class, R.id.et_device_address, EditText.class);
        // The device picker's root is a ScrollView, and its device and source lists are
        // LinearLayouts.
        check(R.layout.dialog_device_picker, ScrollView.class, R.id.btn_manual, MaterialButton.class,
                R.id.btn_pause, MaterialButton.class, R.id.btn_refresh, MaterialButton.class, R.id.btn_stop, MaterialButton.class,
                R.id.card_status, MaterialCardView.class, R.id.dot_status, View.class, R.id.group_source, LinearLayout.class,
                R.id.list_devices, LinearLayout.class, R.id.list_sources, LinearLayout.class,
                R.id.progress_discover, ProgressBar.class, R.id.seek_cast, SeekBar.class,
                R.id.tv_device_header, TextView.class, R.id.tv_duration, TextView.class, R.id.tvEmpty, TextView.class,
                R.id.tv_position, TextView.class, R.id.tv_status_state, TextView.class,
                R.id.tv_status_subtitle, TextView.class, R.id.tv_status_title, TextView.class);
        check(R.layout.item_cast_device, LinearLayout.class, R.id.iv_check, ImageView.class,
                R.id.tv_device_name, TextView.class, R.id.tv_device_sub, TextView.class);
        check(R.layout.item_cast_source, LinearLayout.class, R.id.iv_row_icon, ImageView.class,
                R.id.tv_source_kind, TextView.class, R.id.tv_source_title, TextView.class);
    }

    @Test
    public void menusHoldTheItemsTheCodeReads() {
        // A plain AppCompat Toolbar under the app theme hosts each menu in turn.
        Toolbar toolbar = new Toolbar(context);
        toolbar.inflateMenu(R.menu.menu_tiles);
        Menu menu = toolbar.getMenu();
        // The search item must carry AppCompat's SearchView as its action view.
        assertTrue(menu.findItem(R.id.action_search).getActionView() instanceof SearchView);
        for (int id : new int[] {R.id.action_import_file, R.id.action_add_bookmark, R.id.action_more}) {
            assertNotNull(menu.findItem(id));
        }
        // The item is found as a view inside the toolbar, not only as a menu entry.
        assertNotNull(toolbar.findViewById(R.id.action_more)); // the overflow popup's anchor
        // inflateMenu adds to the current menu, so it is cleared first; otherwise items from the
        // previous menu would still be found.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_browser);
        for (int id : new int[] {R.id.action_bookmark, R.id.action_cast, R.id.action_share}) {
            assertNotNull(toolbar.getMenu().findItem(id));
        }
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.media);
        assertNotNull(toolbar.getMenu().findItem(R.id.m_cast));
        assertNotNull(toolbar.getMenu().findItem(R.id.action_cast));
        assertNotNull(toolbar.getMenu().findItem(R.id.action_open));
    }

    /** activity_main's NavHostFragment loads the graph; the project's screens stand as plain fragments here. */
    @Test
    public void navigationGraphHoldsEveryDestinationActionAndArgument() {
        // The activity is built without setup so the theme can be set before onCreate creates the
        // window.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        // The factory must be in place before setContentView inflates the nav host. Any class name
        // starting with the app's prefix yields an empty Fragment, so none of the app's screen
        // code runs, while androidx classes such as NavHostFragment are created normally.
        activity.getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @Override
            public Fragment instantiate(ClassLoader classLoader, String className) {
                return className.startsWith("com.tordarix.") ? new Fragment() : super.instantiate(classLoader, className);
            }
        });
        activity.setContentView(R.layout.activity_main);
        // findFragmentById with the container id returns the fragment the layout declared; the
        // cast fails if that fragment is not a NavHostFragment.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        NavController nav = host.getNavController();
        NavGraph graph = nav.getGraph();
        // The graph's start destination must be the tiles screen.
        assertEquals(R.id.nav_home, nav.getCurrentDestination().getId());
        // Id entry names are paired with class names relative to com.tordarix.tiles. The class
        // names compared are those stored in the graph, which the factory does not change.
        String[][] screens = {
            {"nav_home", "tiles.ui.TilesFragment"}, {"browser_fragment", "browser.BrowserFragment"},
            {"local_file_fragment", "viewer.LocalFileFragment"}, {"legal_fragment", "legal.LegalFragment"},
            {"about_fragment", "legal.AboutFragment"}, {"downloads_fragment", "download.DownloadsFragment"},
            {"scan_fragment", "scan.ScanFragment"}, {"folder_fragment", "tiles.ui.FolderFragment"}};
        for (String[] screen : screens) {
            // The id is resolved by name at run time; getIdentifier gives 0 for an unknown name,
            // and findNode then finds no node.
            int id = activity.getResources().getIdentifier(screen[0], "id", activity.getPackageName());
            // A node that is not a fragment destination fails this cast.
            FragmentNavigator.Destination node = (FragmentNavigator.Destination) graph.findNode(id);
            assertEquals("com.tordarix.tiles." + screen[1], node.getClassName());
        }
        int[][] actions = { // {from, action, to}
            {R.id.nav_home, R.id.action_tiles_to_about, R.id.about_fragment},
            {R.id.nav_home, R.id.action_tiles_to_browser, R.id.browser_fragment},
            {R.id.nav_home, R.id.action_tiles_to_downloads, R.id.downloads_fragment},
            {R.id.nav_home, R.id.action_tiles_to_folder, R.id.folder_fragment},
            {R.id.nav_home, R.id.action_tiles_to_legal, R.id.legal_fragment},
            {R.id.nav_home, R.id.action_tiles_to_local_file, R.id.local_file_fragment},
            {R.id.nav_home, R.id.action_tiles_to_scan, R.id.scan_fragment},
            {R.id.about_fragment, R.id.action_about_to_legal, R.id.legal_fragment},
            {R.id.downloads_fragment, R.id.action_downloads_to_viewer, R.id.local_file_fragment},
            {R.id.folder_fragment, R.id.action_folder_to_browser, R.id.browser_fragment},
            {R.id.browser_fragment, R.id.file_open, R.id.local_file_fragment}}; // file_open is global
        // getAction looks first on the destination and then in its parent graph, which is how an
        // action declared on the graph itself is found from browser_fragment.
        for (int[] a : actions) {
            NavAction action = graph.findNode(a[0]).getAction(a[1]);
            assertEquals(a[2], action.getDestinationId());
        }
        NavDestination browser = graph.findNode(R.id.browser_fragment);
        // All three names must be declared on the browser destination; more are allowed.
        assertTrue(browser.getArguments().keySet().containsAll(java.util.Arrays.asList("url", "title", "openShare")));
        // Default values come back typed: openShare defaults to Boolean false, and doc to the
        // string privacy.
        assertEquals(false, graph.findNode(R.id.local_file_fragment).getArguments().get("openShare").getDefaultValue());
        assertEquals("privacy", graph.findNode(R.id.legal_fragment).getArguments().get("doc").getDefaultValue());
        // folderId need only be declared; its default is not checked.
        assertTrue(graph.findNode(R.id.folder_fragment).getArguments().containsKey("folderId"));
    }
}
