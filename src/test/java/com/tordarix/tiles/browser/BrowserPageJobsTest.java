/*
 * Exercises four browser flows through ScreenHost: a scheme-less address typed on the home screen
 * and in the browser's URL bar, a main-frame load error with retry, a QR scan from the empty URL
 * bar's end icon, and a download started from the page. Each test starts its own host. The
 * download test reads the stored row back through Db helpers and checks it against the shadow
 * DownloadManager. The database and the camera image property are reset around every test.
 */
package com.tordarix.tiles.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.camera.lifecycle.ProcessCameraProvider;

import app.seed.Db;

import com.tordarix.tiles.R;
import com.tordarix.tiles.ScreenHost;
import com.tordarix.tiles.download.DownloadEntity;
import com.tordarix.tiles.scan.ScanFragmentTest;
import com.tordarix.tiles.tiles.data.AppDatabase;
import com.tordarix.tiles.tiles.ui.TilesFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The browser's jobs as a user meets them: typed addresses, a failed page, the scanner, a download. */
@RunWith(RobolectricTestRunner.class)
public class BrowserPageJobsTest {
    /**
     * Runs both before and after each test, so an open database or a camera image set up for the
     * scanner can't pass from one test into another.
     */
    @Before
    @After
    public void closeDatabase() {
        Db.close();
        System.clearProperty(ProcessCameraProvider.IMAGE_PROPERTY);
    }

    /**
     * Returns the nav host's primary fragment. The scan test calls this again after the scanner
     * returns instead of keeping its earlier reference.
     */
    private static BrowserFragment browser(ScreenHost host) {
        return (BrowserFragment) host.navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * IME_ACTION_GO acts as the keyboard's Go key; idling the main looper lets the resulting
     * navigation and load complete before the caller checks them.
     */
    private static void typeAndGo(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void typedAddressesLoadWithAnHttpsScheme() throws Exception {
        ScreenHost host = ScreenHost.start();
        TilesFragment home = (TilesFragment) host.navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        typeAndGo(home.binding.etUrl, "localhost:8712/Page.html?q=1");

        assertEquals(R.id.browser_fragment, host.nav().getCurrentDestination().getId());
        BrowserFragment browser = browser(host);
        assertEquals("https://localhost:8712/Page.html?q=1", shadowOf(browser.getWebView()).getLastLoadedUrl());

        // Clicking the toolbar brings up the browser's own URL field, and the same https rule
        // applies to what is typed there.
        browser.binding.toolbar.performClick();
        typeAndGo(browser.binding.etUrl, "localhost:8712/two.html");
        assertEquals("https://localhost:8712/two.html", shadowOf(browser.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void failedPageShowsTheErrorPageAndRetryReloads() {
        ScreenHost host = ScreenHost.start();
        Bundle args = new Bundle();
        args.putString("url", "https://localhost:1/");
        BrowserFragment browser = (BrowserFragment) host.open(R.id.browser_fragment, args);
        WebView view = browser.getWebView();
        // Reported as a main-frame error with code -6 and a description, after which the error
        // layout must be visible.
        shadowOf(view).getWebViewClient().onReceivedError(view, mainFrame("https://localhost:1/"), new WebResourceError() {
            public int getErrorCode() {
                return -6;
            }

            public CharSequence getDescription() {
                return "connection refused";
            }
        });
        assertEquals(View.VISIBLE, browser.binding.errorLayout.getVisibility());

        // Retry hides the error layout and calls reload exactly once on the same WebView.
        browser.binding.actionButton.performClick();
        assertEquals(View.GONE, browser.binding.errorLayout.getVisibility());
        assertEquals(1, shadowOf(view).getReloadInvocations());
    }

    @Test
    public void emptyUrlBarIconScansAQrCodeAndLoadsItsText() throws Exception {
        // The camera will see a QR code holding a scheme-less address, and the scanned text must
        // get the same https prefix as typed text.
        ScanFragmentTest.qrInFrontOfTheCamera("localhost:8712/scanned.html");

        ScreenHost host = ScreenHost.start();
        Bundle args = new Bundle();
        args.putString("url", "https://localhost:8712/");
        BrowserFragment browser = (BrowserFragment) host.open(R.id.browser_fragment, args);
        browser.binding.toolbar.performClick();
        EditText field = browser.binding.etUrl;
        field.setText("");
        // A touch on the icon at the end of the empty field.
        long now = SystemClock.uptimeMillis();
        // The field is emptied first because the test targets the icon of the empty bar. An
        // ACTION_UP one pixel inside the right edge, at half height, lands on that end icon.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - 1, field.getHeight() / 2f, 0);
        field.dispatchTouchEvent(up);
        // The wait ends only when the browser destination is current again and its WebView has
        // loaded the scanned address with https added.
        ScreenHost.idleUntil(() -> host.nav().getCurrentDestination().getId() == R.id.browser_fragment
                && "https://localhost:8712/scanned.html".equals(shadowOf(browser(host).getWebView()).getLastLoadedUrl()), 5000);

        assertEquals(R.id.browser_fragment, host.nav().getCurrentDestination().getId());
        assertEquals("https://localhost:8712/scanned.html", shadowOf(browser(host).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void downloadFromThePageIsQueuedAndStored() {
        ScreenHost host = ScreenHost.start();
        Bundle args = new Bundle();
        args.putString("url", "https://localhost:8712/");
        BrowserFragment browser = (BrowserFragment) host.open(R.id.browser_fragment, args);
        // The arguments are the URL, a user agent, no content disposition, a MIME type and a
        // length of 2000; the stored name file.bin matches the URL's last segment.
        shadowOf(browser.getWebView()).getDownloadListener().onDownloadStart("https://localhost:8712/file.bin",
                "agent", null, "application/octet-stream", 2000);
        Context app = RuntimeEnvironment.getApplication();
        // Waits until the latest toast shows the file_is_already_downloading text before reading
        // the table.
        Db.waitFor(() -> app.getString(R.string.file_is_already_downloading).equals(ShadowToast.getTextOfLatestToast()));

        // Exactly one row is expected, with a running status and a managerId that the shadow
        // DownloadManager knows as a request.
        List<DownloadEntity> rows = Db.await(c -> AppDatabase.getInstance(app).getDownloadDao().getEntities(c));
        assertEquals(1, rows.size());
        assertEquals("file.bin", rows.get(0).fileName);
        assertEquals(DownloadManager.STATUS_RUNNING, rows.get(0).status);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(shadowOf(manager).getRequest(rows.get(0).managerId) != null);
    }

    /**
     * isForMainFrame is true, so the error belongs to the page itself rather than to one of its
     * resources.
     */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }
}
