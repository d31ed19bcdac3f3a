/*
 * Drives one cast from start to finish under Robolectric. A local HTTP server serves the video,
 * and tordarix.* system properties point the app's SSDP search, LAN address and proxy port at
 * loopback and at the renderer object. The test reports the video request to the WebView client so
 * the cast item becomes enabled, then opens the picker and lets discovery finish by moving the
 * Robolectric clock. It taps the first device and checks the renderer's recorded actions:
 * SetAVTransportURI, then Play, then a Seek sent from the cast bar. tearDown resets the
 * process-wide CastManager and clears the four properties.
 */
package com.tordarix.tiles.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tordarix.tiles.R;
import com.tordarix.tiles.ScreenHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import app.cast.CastManager;
import app.cast.DevicePickerSheet;
import app.cast.DlnaRendererTest;
import standin.RendererStandIn;

/**
 * A video the page plays is cast from the browser's cast menu to the renderer tapped in the picker; the
 * browser's cast bar then shows the cast and seeks on the renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserCastTest {
    /**
     * Kept in fields so tearDown can close the renderer and stop the HTTP server after the test
     * method returns.
     */
    private RendererStandIn renderer;
    private HttpServer upstream;

    @After
    public void tearDown() throws InterruptedException {
        // CastManager.instance is static and shared across the process. reset() is called on it,
        // and then the main looper idles out the full 200 ms, since the condition is always false,
        // before the field is nulled.
        CastManager manager = CastManager.instance;
        if (manager != null) {
            manager.reset();
            ScreenHost.idleUntil(() -> false, 200);
        }
        CastManager.instance = null;
        renderer.close();
        upstream.stop(0);
        // Clears exactly the four properties the test sets, so they don't carry over into other
        // tests in the same JVM.
        for (String key : new String[]{"ssdp.group", "ssdp.port", "lan.address", "proxy.port"}) {
            System.clearProperty("tordarix." + key);
        }
    }

    @Test
    public void castMenuOpensThePickerAndTappingTheRendererPlaysThePageVideo() throws Exception {
        // Port 0 lets the OS choose free ports; ssdpPort() and getAddress().getPort() read back
        // the ports it picked.
        renderer = new RendererStandIn("127.0.0.1", 0);
        upstream = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Declares and writes a 2048-byte body built by DlnaRendererTest.mp4(600, 2048); the same
        // 600 later shows up as the seek bar's max, displayed as 10:00.
        upstream.createContext("/video.mp4", ex -> {
            ex.sendResponseHeaders(200, 2048);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(DlnaRendererTest.mp4(600, 2048));
            }
        });
        upstream.start();
        System.setProperty("tordarix.ssdp.group", "127.0.0.1");
        System.setProperty("tordarix.ssdp.port", String.valueOf(renderer.ssdpPort()));
        System.setProperty("tordarix.lan.address", "127.0.0.1");
        // The socket is opened only to learn a free port for the app's proxy, and it is released
        // when the try block closes it.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("tordarix.proxy.port", String.valueOf(s.getLocalPort()));
        }
        CastManager.instance = null; // one per app process; this test's process starts here

        ScreenHost host = ScreenHost.start();
        String base = "http://127.0.0.1:" + upstream.getAddress().getPort();
        Bundle args = new Bundle();
        args.putString("url", base + "/page.html");
        BrowserFragment browser = (BrowserFragment) host.open(R.id.browser_fragment, args);
        // The page's video request, as the WebView reports it to its client.
        String video = base + "/video.mp4";
        // Robolectric's WebView loads nothing, so shouldInterceptRequest is called by hand with
        // the video URL; the cast item must then become enabled within 2 s.
        shadowOf(browser.getWebView()).getWebViewClient().shouldInterceptRequest(browser.getWebView(), request(video));
        ScreenHost.idleUntil(() -> browser.binding.toolbar.getMenu().findItem(R.id.action_cast).isEnabled(), 2000);

        // performIdentifierAction runs the cast item's handler as a tap would; the fixed 300 ms
        // idle gives the sheet time to be added under the tag DevicePicker.
        browser.binding.toolbar.getMenu().performIdentifierAction(R.id.action_cast, 0);
        ScreenHost.idleUntil(() -> false, 300);
        DevicePickerSheet sheet = (DevicePickerSheet) browser.getChildFragmentManager().findFragmentByTag("DevicePicker");
        assertTrue(sheet.getDialog().isShowing());
        // The scan runs until its deadline on Robolectric's clock: let the searches go out, then pass it.
        Thread.sleep(1000);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        LinearLayout devices = sheet.binding.listDevices;
        ScreenHost.idleUntil(() -> devices.getChildCount() > 0, 10_000);
        assertEquals("Stand-in TV", ((TextView) devices.getChildAt(0).findViewById(2131231359)).getText().toString());
        // One source row, matching the single video request reported above.
        assertEquals(1, sheet.binding.listSources.getChildCount());

        // The renderer records each action it receives as a string, in arrival order, so the first
        // two must be the URI set and then Play.
        devices.getChildAt(0).performClick();
        ScreenHost.idleUntil(() -> renderer.actions.size() >= 2, 10_000);
        assertTrue(renderer.actions.toString(), renderer.actions.get(0).startsWith("SetAVTransportURI"));
        assertTrue(renderer.actions.toString(), renderer.actions.get(1).startsWith("Play"));
        // Once playback has started, the browser's cast bar and the picker's status card must both
        // be visible.
        ScreenHost.idleUntil(() -> browser.binding.castBar.controls.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, browser.binding.castBar.controls.getVisibility());
        assertEquals(View.VISIBLE, sheet.binding.cardStatus.getVisibility());

        // The first status poll (3 s on Robolectric's clock) gives the bar its length; a seek on it reaches the renderer.
        SeekBar bar = browser.binding.castBar.seekBar;
        // idleFor moves the main looper's clock forward 3 s, so the first poll fires without a
        // real wait; idleUntil then waits for the max to become 600.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ScreenHost.idleUntil(() -> bar.getMax() == 600, 5000);
        assertEquals("10:00", browser.binding.castBar.totalText.getText().toString());
        // Progress is in seconds: 65 s is 1 min 5 s, so stopping the touch must produce the Seek
        // with Target=00:01:05.
        bar.setProgress(65);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        ScreenHost.idleUntil(() -> renderer.actions.stream().anyMatch(a -> a.startsWith("Seek")), 5000);
        assertTrue(renderer.actions.toString(), renderer.actions.contains("Seek InstanceID=0 Unit=REL_TIME Target=00:01:05"));
    }

    /**
     * A plain GET sub-resource request with no headers, no gesture and no redirect, as the WebView
     * client would receive for the page's video.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
