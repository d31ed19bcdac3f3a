/*
 * Robolectric tests open LocalFileFragment through ScreenHost with a FileProvider content URI.
 * They check the rendered preview, the history after recreation, the unsupported-file box, and the
 * share link refresh. open() builds the navigation arguments from a file in the app's files
 * directory and returns the fragment that ScreenHost navigated to. The share test starts
 * ShareCastService by hand from the intent the app started, fetches the old and new links over
 * HTTP, and destroys the service at the end.
 */
package com.tordarix.tiles.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.tordarix.tiles.R;
import com.tordarix.tiles.ScreenHost;
import com.tordarix.tiles.browser.BrowserShareTest;
import com.tordarix.tiles.share.ShareCastService;

import app.callbacks.PdfPageRouteTest;
import app.callbacks.ShareDialogFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The viewer renders a text file into its preview page, keeps its history in order when recreated, offers another app
 * for a file it cannot show, and keeps a shared file shared when the share sheet asks for a new link.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFileFragmentTest {
    /** FileProvider keeps its roots in a static cache, which would point at an earlier test's data folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reflection reaches the private sCache field. Clearing it makes the next getUriForFile
        // build its roots again from the current application.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens the file through the app's FileProvider, so the viewer learns its name and type as from any app. */
    private static LocalFileFragment open(ScreenHost host, File file) {
        Bundle args = new Bundle();
        // The authority must match a provider declared by the app, or getUriForFile throws
        // IllegalArgumentException.
        args.putString("uri", FileProvider.getUriForFile(host.activity, "com.tordarix.tiles.files", file).toString());
        args.putString("title", file.getName());
        return (LocalFileFragment) host.open(R.id.local_file_fragment, args);
    }

    @Test
    public void textFileIsRenderedIntoThePreviewPage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        // The text contains < and &, so the test can check that both arrive escaped as &lt; and
        // &amp;.
        Files.write(file.toPath(), "a < b & c".getBytes(StandardCharsets.UTF_8));
        ScreenHost host = ScreenHost.start();
        LocalFileFragment viewer = open(host, file);
        // The web view may load its page after open returns, so the test waits up to 5000 for a
        // loaded URL.
        ScreenHost.idleUntil(() -> shadowOf(viewer.binding.webView).getLastLoadedUrl() != null, 5000);

        String page = shadowOf(viewer.binding.webView).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/local-preview/index.html"));
        // The loaded URL's path is read straight from disk to check the escaped text inside the
        // generated page.
        String html = new String(Files.readAllBytes(new File(Uri.parse(page).getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("a &lt; b &amp; c"));
    }

    @Test
    public void backAfterTheScreenIsRecreatedShowsTheFileOpenedBeforeTheCurrentOne() throws Exception {
        ScreenHost host = ScreenHost.start();
        Uri[] uris = new Uri[3];
        // Three one-byte files, 0.txt, 1.txt and 2.txt, give three distinct URIs to walk through
        // the history.
        for (int i = 0; i < 3; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), i + ".txt");
            Files.write(file.toPath(), new byte[] {'x'});
            uris[i] = FileProvider.getUriForFile(host.activity, "com.tordarix.tiles.files", file);
        }
        LocalFileFragment viewer = open(host, new File(RuntimeEnvironment.getApplication().getFilesDir(), "0.txt"));
        for (int i = 1; i < 3; i++) {
            // Each open action starts a picker for result, which is answered with the next file's
            // URI. The viewer opens 1.txt and then 2.txt.
            viewer.binding.toolbar.getMenu().performIdentifierAction(R.id.action_open, 0);
            ShadowActivity.IntentForResult picker = shadowOf(host.activity).getNextStartedActivityForResult();
            shadowOf(host.activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uris[i]));
            ShadowLooper.idleMainLooper();
        }
        // Recreation yields a new fragment instance, so it is fetched again from the navigation
        // host.
        host.controller.recreate();
        ShadowLooper.idleMainLooper();
        LocalFileFragment restored = (LocalFileFragment) ((NavHostFragment) host.controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment)).getChildFragmentManager().getPrimaryNavigationFragment();
        // The history holds 0, 1 and 2, with 2 current, so one step back must land on 1.txt.
        restored.showPrevious();
        assertEquals(uris[1], restored.currentUri);
    }

    @Test
    public void unknownFileOffersAnotherApp() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "blob.xyz");
        // A .xyz name and three raw bytes make a file the viewer does not preview.
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        ScreenHost host = ScreenHost.start();
        LocalFileFragment viewer = open(host, file);

        assertEquals(View.VISIBLE, viewer.binding.boxUnsupported.getVisibility());
        assertEquals(View.VISIBLE, viewer.binding.btnExternal.getVisibility());
    }

    @Test
    @Config(shadows = {BrowserShareTest.ShadowProjectionManager.class, BrowserShareTest.ShadowProjection.class})
    public void sharedFileKeepsItsFileUnderANewLink() throws Exception {
        // The tordarix.lan.address system property is set to the loopback address before the share
        // flow starts.
        System.setProperty("tordarix.lan.address", "127.0.0.1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        Files.write(file.toPath(), "shared text".getBytes(StandardCharsets.UTF_8));
        ScreenHost host = ScreenHost.start();
        LocalFileFragment viewer = open(host, file);
        // Tapping start launches an activity for result, which the test answers with RESULT_OK and
        // an empty intent.
        openSheet(viewer).startButton.performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult consent = shadowOf(host.activity).getNextStartedActivityForResult();
        shadowOf(host.activity).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        // Robolectric does not run started services by itself. The service is therefore built from
        // the intent the app started and given onCreate and onStartCommand with start id 1.
        ServiceController<ShareCastService> service = Robolectric.buildService(ShareCastService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        ShareDialogFragment sheet = openSheet(viewer);
        Uri oldLink = Uri.parse(sheet.url);
        // The sheet is dismissed and opened again after the refresh, so the URL is read from a
        // fresh sheet.
        sheet.refreshButton.performClick();
        sheet.dismiss();
        ShadowLooper.idleMainLooper();
        Uri newLink = Uri.parse(openSheet(viewer).url);
        assertNotEquals(oldLink, newLink);
        // The new link's path plus "file" must serve the original bytes with status 200, which
        // shows the file is still shared under the new link.
        String served = new String(PdfPageRouteTest.get(newLink.getPort(), newLink.getPath() + "file"), StandardCharsets.UTF_8);
        assertTrue(served, served.startsWith("HTTP/1.1 200 OK") && served.endsWith("shared text"));
        // The old link must now answer with 404.
        String old = new String(PdfPageRouteTest.get(oldLink.getPort(), oldLink.getPath()), StandardCharsets.UTF_8);
        assertTrue(old, old.startsWith("HTTP/1.1 404"));
        service.destroy();
    }

    private static ShareDialogFragment openSheet(LocalFileFragment viewer) {
        // This opens the share sheet from the toolbar's cast item. Executing pending transactions
        // makes the dialog findable by its tag straight away.
        viewer.binding.toolbar.getMenu().performIdentifierAction(R.id.m_cast, 0);
        ShadowLooper.idleMainLooper();
        viewer.getParentFragmentManager().executePendingTransactions();
        return (ShareDialogFragment) viewer.getParentFragmentManager().findFragmentByTag("ShareSheetDialog");
    }
}
