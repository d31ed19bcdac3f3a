/*
 * Drives the download bookkeeping end to end. EnqueueDownloadAction starts a DownloadManager job
 * and writes a row through DownloadRepository. The completion receiver and the sync job later
 * update that row, and RemoveDownloadsAction deletes rows together with their manager jobs.
 * Robolectric's shadow DownloadManager records each request, so the tests read and set job state
 * through it. Db.await blocks for each suspend call's result, and rows come back newest first.
 */
package app.download;

import static app.seed.Db.await;
import static app.seed.Db.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import app.seed.Db;
import app.tasks.DownloadRepository;

import com.tordarix.tiles.download.DownloadEntity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import kotlinx.coroutines.flow.FlowKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/** Downloads bookkeeping with Robolectric's DownloadManager and a real downloads table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's start syncs the downloads table once a process, in the background: it would race the rows written here
public class DownloadJobsTest {
    private Application app;
    private DownloadRepository repo;

    @Before
    public void repository() {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a fresh repository over the application; closeDatabase closes the
        // database after each test.
        repo = new DownloadRepository(app, 27);
    }

    @After
    public void closeDatabase() {
        Db.close();
    }

    private long enqueue(String url) {
        // Queues url with a zip MIME type and a referring page, and returns the id of the row the
        // action recorded or found.
        return Db.<Long>await(c -> new EnqueueDownloadAction(url, repo, null, "application/zip", "https://page.example/").run(c));
    }

    private List<DownloadEntity> rows() {
        return await(c -> repo.dao.getEntities(c));
    }

    private ShadowDownloadManager.ShadowRequest request(long managerId) {
        // Looks up the shadow of the request the manager holds under managerId, where tests read
        // its URI or set its status and size.
        return Shadow.extract(shadowOf(repo.downloadManager).getRequest(managerId));
    }

    @Test
    public void startedDownloadIsRecordedOnce() {
        long id = enqueue("https://files.example/app.zip");
        DownloadEntity row = rows().get(0);
        assertEquals(id, row.id);
        assertEquals("app.zip", row.fileName);
        assertEquals(DownloadManager.STATUS_RUNNING, row.status);
        assertEquals("https://page.example/", row.pageUrl);
        assertEquals("https://files.example/app.zip", request(row.managerId).getUri().toString());
        // The same address while it is still running gives the same row and no new job.
        assertEquals(id, enqueue("https://files.example/app.zip"));
        assertEquals(1, rows().size());
        assertEquals(1, shadowOf(repo.downloadManager).getRequestCount());
    }

    @Test
    public void completionBroadcastUpdatesTheRow() {
        enqueue("https://files.example/ok.zip");
        enqueue("https://files.example/broken.zip");
        // Rows come back newest first, so the later broken.zip is at index 0.
        DownloadEntity broken = rows().get(0);
        DownloadEntity ok = rows().get(1);
        request(ok.managerId).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        request(ok.managerId).setTotalSize(4096);
        // The receiver reaches the repository through this static field, so it must be set before
        // any broadcast arrives.
        DownloadsHolder.repo = repo;
        app.registerReceiver(DownloadsHolder.receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_NOT_EXPORTED);
        try {
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, ok.managerId));
            // A job the manager does not report as successful is recorded as failed.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, broken.managerId));
            // The broadcasts are handled in the background, so the test polls until both rows have
            // a finish time.
            waitFor(() -> rows().stream().allMatch(r -> r.finishedAt > 0));
        } finally {
            // Unregistered even on failure, so the static receiver does not stay attached to the
            // application.
            app.unregisterReceiver(DownloadsHolder.receiver);
        }
        DownloadEntity done = rows().get(1);
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, done.status);
        assertEquals(4096, done.totalBytes);
        assertEquals(DownloadManager.STATUS_FAILED, rows().get(0).status);
    }

    @Test
    public void aJobTheManagerForgotIsFinishedFromItsNumberedFile() throws Exception {
        enqueue("https://files.example/backup.2024.zip");
        DownloadEntity row = rows().get(0);
        // After the removal the manager no longer knows the job, while the row still reads as
        // running.
        repo.downloadManager.remove(row.managerId);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // The numbered name puts -1 before the last extension, backup.2024-1.zip, not after the
        // first dot; the sync job takes this file's 3 bytes as the total.
        Files.write(new File(dir, "backup.2024-1.zip").toPath(), new byte[] {1, 2, 3});
        await(c -> SyncDownloadsJobKt.syncDownloadsJob(repo, c));
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, rows().get(0).status);
        assertEquals(3, rows().get(0).totalBytes);
    }

    @Test
    public void listIsObservedAndRowsAreDeleted() {
        enqueue("https://files.example/one.zip");
        enqueue("https://files.example/two.zip");
        // first takes the flow's first emission, which already holds both rows, newest first.
        List<DownloadEntity> observed = await(c -> FlowKt.first(repo.dao.observeDownloads(), c));
        assertEquals(2, observed.size());
        assertEquals("two.zip", observed.get(0).fileName);
        // Removing deletes the rows and their manager requests alike.
        await(c -> new RemoveDownloadsAction(observed, repo).run(c));
        assertTrue(rows().isEmpty());
        assertEquals(0, shadowOf(repo.downloadManager).getRequestCount());
    }
}
