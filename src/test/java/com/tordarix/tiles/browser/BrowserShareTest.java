/*
 * Drives the browser's share flow from start to finish under Robolectric. The browser opens on a
 * fixed address, sharing starts from the sheet, the capture consent is answered as granted, and
 * the share service is built and started from the intent the browser sent. With the service
 * running, the sheet is reopened to read the viewer link. Pages are then fetched over a real
 * socket on the loopback address, the read-only switch is flipped to check the version bump and
 * the archived document, and ending the share must leave the port refusing connections. The three
 * shadows let capture and archiving run without a display.
 */
package com.tordarix.tiles.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.callbacks.PdfPageRouteTest;
import app.callbacks.ShareDialogFragment;
import app.callbacks.ShareState;
import com.tordarix.tiles.R;
import com.tordarix.tiles.ScreenHost;
import com.tordarix.tiles.share.ShareCastService;

import java.net.ConnectException;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Sharing the browser page from its share sheet: capture granted, the share service serves viewers at the
 * sheet's link, the read-only switch serves the page's archive as the document, end-and-close closes the server
 * and the sheet. Robolectric has no MediaProjection, so the shadows below hand out a projection that displays
 * nothing; nor does its WebView save archives, which the last shadow does as a device's WebView would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BrowserShareTest.ShadowProjectionManager.class, BrowserShareTest.ShadowProjection.class,
        BrowserShareTest.ShadowArchive.class})
public class BrowserShareTest {

    // Whatever consent result and data arrive, it returns a projection built by reflection with
    // the application context and a null projection binder.
    @Implements(MediaProjectionManager.class)
    public static class ShadowProjectionManager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            return ReflectionHelpers.callConstructor(MediaProjection.class,
                    ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                    ClassParameter.from(IMediaProjection.class, null));
        }
    }

    // The projection's constructor, callback registration and stop do nothing, so none of these
    // calls ever reach the null binder handed over above.
    @Implements(MediaProjection.class)
    public static class ShadowProjection {
        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
        }

        @Implementation
        protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
        }

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            // Returns null in place of a display; the test checks only the HTTP side of the share,
            // never captured frames.
            return null;
        }

        @Implementation
        protected void stop() {
        }
    }

    @Implements(WebView.class)
    public static class ShadowArchive extends ShadowWebView {
        /**
         * Writes a one-part MHTML file at basename. Its HTML carries the page title, an inline
         * script with a counter, and the current URL as the body; the test later expects the URL
         * in the served document and the script to be absent.
         */
        @Implementation
        protected void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
            String mht = "MIME-Version: 1.0\r\nContent-Type: multipart/related; boundary=\"part\"\r\n\r\n--part\r\n"
                    + "Content-Type: text/html\r\nContent-Location: " + getUrl() + "\r\n\r\n"
                    + "<html><head><title>" + getTitle() + "</title><script>\nvar counter = 0;\n</script></head><body>" + getUrl()
                    + "</body></html>\r\n--part--\r\n";
            try {
                Files.write(new File(basename).toPath(), mht.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                // If the write fails, the path is cleared here, so the callback receives null
                // instead of a file name.
                basename = null;
            }
            // A separate final copy is needed because the lambda below cannot capture basename,
            // which may be reassigned above.
            String path = basename;
            // The result is posted to the main looper rather than delivered inline, so the
            // callback runs only when the test idles that looper, as an asynchronous save would.
            new Handler(android.os.Looper.getMainLooper()).post(() -> callback.onReceiveValue(path));
        }
    }

    @Test
    public void shareSheetSharesThePageUntilStopped() throws Exception {
        System.setProperty("tordarix.lan.address", "127.0.0.1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        ScreenHost host = ScreenHost.start();
        Bundle args = new Bundle();
        args.putString("url", "https://example.com/start");
        BrowserFragment browser = (BrowserFragment) host.open(R.id.browser_fragment, args);

        // The start button on the first sheet leads to the capture consent request; idling lets
        // the browser launch it for a result.
        openSheet(browser).startButton.performClick();
        ShadowLooper.idleMainLooper();
        // The capture consent comes back granted; the browser starts the share service with it.
        ShadowActivity.IntentForResult consent = shadowOf(host.activity).getNextStartedActivityForResult();
        assertNotNull(consent);
        shadowOf(host.activity).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ShareCastService.class.getName(), start.getComponent().getClassName());
        // Built from the exact intent the browser started, then created and given one start
        // command with flags 0 and start id 1, since Robolectric does not run started services by
        // itself.
        ServiceController<ShareCastService> service = Robolectric.buildService(ShareCastService.class, start).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        // The sheet is opened again, now with the session running, to read the link it shows.
        ShareDialogFragment sheet = openSheet(browser);
        Matcher link = Pattern.compile("^http://127\\.0\\.0\\.1:(\\d+)(/s/[a-z2-9]{8}/)$").matcher(sheet.urlText.getText());
        assertTrue(sheet.urlText.getText().toString(), link.matches());
        int port = Integer.parseInt(link.group(1));
        String page = get(port, link.group(2));
        // The viewer page must be a 200 response that embeds an element whose src is the relative
        // path screen.
        assertTrue(page, page.startsWith("HTTP/1.1 200 OK") && page.contains("src=\"screen\""));

        // The read-only document switch makes the viewers' pages reload (their version goes up) and serves the
        // page's archive as the document.
        String before = get(port, link.group(2) + "scroll");
        sheet.toggle.performClick();
        String after = get(port, link.group(2) + "scroll");
        assertEquals(version(before) + 1, version(after));
        // The archive arrives through the posted callback, so the main looper is idled until the
        // shared session holds a cached reference.
        ScreenHost.idleUntil(() -> ShareState.service.session.cachedRef.get() != null, 5000);
        String doc = get(port, link.group(2) + "doc");
        assertTrue(doc, doc.startsWith("HTTP/1.1 200 OK") && doc.contains("<body>https://example.com/start"));
        // The page's scripts do not run in the viewers' copy.
        assertFalse(doc, doc.contains("var counter"));
        // The page path with ?mode=doc must serve the same archived document as the doc path.
        assertTrue(get(port, link.group(2) + "?mode=doc").contains("<body>https://example.com/start"));

        sheet.endButton.performClick();
        ShadowLooper.idleMainLooper();
        // Pending fragment transactions are run now so that the dismissed sheet is already gone
        // when it is looked up.
        browser.getChildFragmentManager().executePendingTransactions();
        assertNull(browser.getChildFragmentManager().findFragmentByTag("ShareSheetDialog"));
        // The browser asks Android to stop the share service (among others it stops); Android then destroys it.
        Intent stopped;
        // Stopped-service intents are consumed in order until one names ShareCastService; running
        // out gives null, which fails the check below.
        do {
            stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        } while (stopped != null && !ShareCastService.class.getName().equals(stopped.getComponent().getClassName()));
        assertNotNull(stopped);
        // Robolectric does not destroy the service by itself, so the test does, and that must
        // close the listening socket.
        service.destroy();
        // A connection to the old port must be refused; ConnectException is the passing outcome.
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            fail("server still accepts");
        } catch (ConnectException expected) {
            // closed
        }
    }

    private static ShareDialogFragment openSheet(BrowserFragment browser) {
        // Fires the toolbar menu action with this id, idles, runs pending transactions, and
        // returns the dialog tagged ShareSheetDialog, or null if none was shown.
        browser.binding.toolbar.getMenu().performIdentifierAction(2131230810, 0);
        ShadowLooper.idleMainLooper();
        browser.getChildFragmentManager().executePendingTransactions();
        return (ShareDialogFragment) browser.getChildFragmentManager().findFragmentByTag("ShareSheetDialog");
    }

    private static int version(String response) {
        // Reads the first "version":N in a response; a response without one fails the test.
        Matcher m = Pattern.compile("\"version\":(\\d+)").matcher(response);
        assertTrue(response, m.find());
        return Integer.parseInt(m.group(1));
    }

    private static String get(int port, String path) throws Exception {
        // Fetches path on the loopback port through PdfPageRouteTest's helper and decodes the raw
        // bytes, status line included, as UTF-8.
        return new String(PdfPageRouteTest.get(port, path), StandardCharsets.UTF_8);
    }
}
