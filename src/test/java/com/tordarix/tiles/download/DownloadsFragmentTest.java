/*
 * Tests the downloads screen against a database that is closed before and after each test,
 * together with Robolectric's DownloadManager. The first test seeds two stored rows and checks
 * each row's name with its action label. It then long-presses a row, selects all, confirms the
 * delete dialog, and expects an empty table and an empty list. The second test enqueues a download
 * through the app's action and marks it running so the progress poll snapshots it. It then writes
 * the file, broadcasts completion, and opens the finished row, expecting the local viewer to
 * render it through the content provider declared at the end.
 */
package com.tordarix.tiles.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.download.DownloadsHolder;
import app.download.EnqueueDownloadAction;
import app.seed.Db;
import app.tasks.DownloadRepository;

import com.tordarix.tiles.R;
import com.tordarix.tiles.ScreenHost;
import com.tordarix.tiles.tiles.data.AppDatabase;
import com.tordarix.tiles.viewer.LocalFileFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The downloads screen as reached from the home menu: rows, finishing, opening, select all and delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsFragmentTest {
    /**
     * JUnit creates a new instance for each test, so this is read again for each test's
     * application.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        // Closed after each test as well as before, so no test leaves its database open for the
        // next.
        Db.close();
    }

    /**
     * Each test starts from a new database. The app joins its DOWNLOAD_COMPLETE receiver and repository once per
     * process, but every test here has a new application, so they are joined again as the app would.
     */
    @Before
    public void freshDatabaseAndDownloadReceiver() {
        Db.close();
        DownloadsHolder.repo = new DownloadRepository(app, 27);
        // Registered as exported through ContextCompat; the completion broadcast in the second
        // test is addressed to the app's package and reaches this receiver.
        ContextCompat.registerReceiver(app, DownloadsHolder.receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
    }

    private DownloadDao dao() {
        // Resolved on each call rather than kept in a field, because the database is closed
        // between tests.
        return AppDatabase.getInstance(app).getDownloadDao();
    }

    private static DownloadsFragment open(ScreenHost host) {
        return (DownloadsFragment) host.open(R.id.downloads_fragment, null);
    }

    private static TextView row(DownloadsFragment screen, int index, int id) {
        // Looks up the view with this id in the list child at index; index counts laid-out
        // children, not adapter positions.
        return screen.binding.recyclerView.getChildAt(index).findViewById(id);
    }

    @Test
    public void storedRowsShowAndSelectAllThenDeleteRemovesThem() {
        // Two rows go in, one successful and one failed, so each shows a different action label.
        Db.await(c -> dao().insert(new DownloadEntity(0, 7, "https://localhost:8712/a.bin", "a.bin", null, null,
                DownloadManager.STATUS_SUCCESSFUL, 10, null, 1, 2), c));
        Db.await(c -> dao().insert(new DownloadEntity(0, 8, "https://localhost:8712/b.bin", "b.bin", null, null,
                DownloadManager.STATUS_FAILED, 0, null, 1, 2), c));
        ScreenHost host = ScreenHost.start();
        DownloadsFragment screen = open(host);
        Db.waitFor(() -> screen.binding.recyclerView.getChildCount() == 2);
        // Compared as a set, because the order of the two rows is not asserted.
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            shown.add(row(screen, i, R.id.tv_name).getText() + " " + row(screen, i, R.id.btn_action).getText());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("a.bin " + app.getString(2131820727),
                "b.bin " + app.getString(2131820734))), shown);

        // A long press enters selection mode; select all then covers both rows.
        screen.binding.recyclerView.getChildAt(0).performLongClick();
        screen.binding.selectAllButton.performClick();
        assertEquals(View.VISIBLE, screen.binding.layoutSelection.getVisibility());
        screen.binding.deleteButton.performClick();
        Db.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        // The status text becoming visible is taken as the sign that the list has emptied.
        Db.waitFor(() -> screen.binding.statusText.getVisibility() == View.VISIBLE);

        assertEquals(0, ((java.util.List<?>) Db.await(c -> dao().getEntities(c))).size());
        assertEquals(0, screen.binding.recyclerView.getChildCount());
    }

    /** The list is open while the file arrives: its row turns to "open", and open previews it in the viewer. */
    @Test
    public void downloadFinishingWhileListedShowsAsDoneAndOpensInTheViewer() throws Exception {
        ScreenHost host = ScreenHost.start();
        DownloadRepository repo = new DownloadRepository(app, 27);
        // The action stores a row and queues the request with DownloadManager; the value it
        // returns is the row id, which keys the adapter's snapshots below.
        long rowId = Db.await(c -> new EnqueueDownloadAction("https://localhost:8712/notes.txt", repo, null, "text/plain", null).run(c));
        // The table holds only this one row, so its first entity carries the id the manager
        // assigned.
        long managerId = ((DownloadEntity) ((java.util.List<?>) Db.await(c -> dao().getEntities(c))).get(0)).managerId;
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(managerId);
        ShadowDownloadManager.ShadowRequest queued = shadowOf(request);
        // Marked running before the screen opens, so the first poll sees a download in progress.
        queued.setStatus(DownloadManager.STATUS_RUNNING);

        DownloadsFragment screen = open(host);
        // The one-second progress poll takes a snapshot of the running download.
        Db.waitFor(() -> {
            // Each check advances the main looper by 1100 ms, past one poll period, until the row
            // has a snapshot and no refresh is pending.
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            return screen.adapter.snapshots.containsKey(rowId) && !screen.pendingRefresh;
        });

        // The file is written where the request said it would go, and the total size is set to 5
        // to match the five bytes of "hello", as a real finished download would leave them.
        File file = new File(queued.getDestination().getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        queued.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        queued.setTotalSize(5);
        // The completion broadcast is limited to the app's package and carries the manager id,
        // which the receiver registered in setup handles.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, managerId));
        // Waits until the row's action button shows the same label the successful row had in the
        // first test.
        Db.waitFor(() -> app.getString(2131820727).equals(row(screen, 0, R.id.btn_action).getText().toString()));

        Robolectric.setupContentProvider(DownloadsProvider.class, "downloads");
        row(screen, 0, R.id.btn_action).performClick();
        Db.waitFor(() -> host.nav().getCurrentDestination().getId() == R.id.local_file_fragment);
        LocalFileFragment viewer = (LocalFileFragment) host.navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals("content://downloads/all_downloads/" + managerId, viewer.requireArguments().getString("uri"));
        Db.waitFor(() -> shadowOf(viewer.binding.webView).getLastLoadedUrl() != null);
        String page = shadowOf(viewer.binding.webView).getLastLoadedUrl();
        assertEquals(View.GONE, viewer.binding.boxUnsupported.getVisibility());
        // The viewer loads a generated local page; that file must wrap the downloaded text in a
        // pre element.
        assertTrue(new String(Files.readAllBytes(new File(Uri.parse(page).getPath()).toPath()), StandardCharsets.UTF_8).contains("<pre>hello</pre>"));
    }

    /** The system's download provider on a device: a finished download's name, size, type and file by its id. */
    public static final class DownloadsProvider extends ContentProvider {
        /**
         * Maps the URI's last segment, the manager id, to the request Robolectric recorded; a
         * non-numeric segment throws NumberFormatException.
         */
        private static ShadowDownloadManager.ShadowRequest request(Uri uri) {
            Context context = RuntimeEnvironment.getApplication();
            return shadowOf(shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE))
                    .getRequest(Long.parseLong(uri.getLastPathSegment())));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every query with one row of display name and size, whatever projection,
            // selection or order is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{request(uri).getTitle().toString(), request(uri).getTotalSize()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the request's destination read-only; a missing file raises
            // FileNotFoundException.
            return ParcelFileDescriptor.open(new File(request(uri).getDestination().getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Returns the MIME type given when enqueuing, which is text/plain in the test above.
            return request(uri).getMimeType().toString();
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
