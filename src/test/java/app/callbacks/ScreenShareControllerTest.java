/*
 * Drives ScreenShareController inside a real fragment. A refused capture result must fall back to
 * sharing the WebView page through a local CastConnection. stopShare must then close that server
 * and call the host's stop callback, and restartCapture must start a share only while pendingStart
 * is set. The URL the controller reports is parsed for its port and eight-character code, which
 * are then checked against the live server with a raw HTTP request.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The in-app share: capture refused falls back to the WebView, then stop, then a resumed share. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShareControllerTest {

    /**
     * Host whose onCreate builds the controller, handing it a supplier of its WebView and a
     * callback that counts stops, so the test can read both back.
     */
    public static class HostFragment extends Fragment {
        WebView webView;
        int stops;
        ScreenShareController controller;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            webView = new WebView(requireContext());
            controller = new ScreenShareController(this, () -> webView, null, () -> ++stops);
        }
    }

    @Test
    public void refusedCaptureSharesThePageUntilStopped() throws Exception {
        System.setProperty("tordarix.lan.address", "127.0.0.1");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HostFragment host = new HostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        ScreenShareController controller = host.controller;

        // Result code 0 is Activity.RESULT_CANCELED with no data, the refused capture prompt;
        // idling the main looper then lets the fallback share start.
        new ShareResultCallback<ActivityResult>(controller, 0).onActivityResult(new ActivityResult(0, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isSharing());
        Matcher m = Pattern.compile("^http://[^/]+:(\\d+)/s/([a-z2-9]{8})/$").matcher(controller.getShareUrl());
        assertTrue(controller.getShareUrl(), m.matches());
        int port = Integer.parseInt(m.group(1));
        assertEquals(controller.localServer.port, port);
        assertTrue(get(port, "/s/" + m.group(2) + "/alive").startsWith("HTTP/1.1 204"));

        controller.stopShare();
        assertFalse(controller.isSharing());
        assertEquals(1, host.stops);
        // A ConnectException on the old port shows stopShare closed the listening socket; a
        // successful connect fails the test.
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            fail("server still accepts");
        } catch (ConnectException expected) {
            // closed
        }

        // A resume after a pause starts one new share; a second resume starts none.
        controller.pendingStart = true;
        controller.restartCapture();
        CastConnection resumed = controller.localServer;
        assertTrue(controller.isSharing());
        controller.restartCapture();
        assertSame(resumed, controller.localServer);
        controller.stopShare();
    }

    private static String get(int port, String path) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(5000);
            socket.getOutputStream().write(("GET " + path + " HTTP/1.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            InputStream in = socket.getInputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                got.write(buf, 0, n);
            }
            // The whole response as UTF-8 text, read until the server closes; only the status line
            // is checked.
            return got.toString("UTF-8");
        }
    }
}
