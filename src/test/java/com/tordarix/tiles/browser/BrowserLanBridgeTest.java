/*
 * Points the LAN service at loopback through tordarix.lan.* properties, creates it with
 * Robolectric and maps its binder so the app's bind reaches it. It then opens a data: page whose
 * head carries a lanbridge meta tag. After onPageFinished the test answers the app's probe,
 * fetches the registered LanBridge object and calls startService and getPeers on it. The started
 * intent is passed back into the service, and the peer is created. The test waits until getPeers
 * lists the peer and the app has evaluated a peers_changed script in the page.
 */
package com.tordarix.tiles.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.tordarix.tiles.R;
import com.tordarix.tiles.ScreenHost;
import com.tordarix.tiles.lan.LanService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWebView;

import java.net.DatagramSocket;
import java.net.ServerSocket;

import app.lan.LanBridge;
import standin.LanPeerStandIn;

/**
 * A page that asks for the LAN bridge gets it, starts the LAN service through it and sees the stand-in
 * peer in getPeers. Robolectric's WebView runs no script: the test answers the app's probe as the
 * page would and calls the interface object the app registers, as the page's script would.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserLanBridgeTest {
    /**
     * Only the meta tag in the head matters; the page has no body or script.
     */
    private static final String PAGE = "data:text/html,<html><head><meta name=\"lanbridge\"></head></html>";
    private LanPeerStandIn peer;
    private ServiceController<LanService> service;

    @After
    public void tearDown() {
        // peer is created late in the test, so it is null-checked; the service is destroyed so its
        // sockets close before the next test.
        if (peer != null) {
            peer.close();
        }
        service.destroy();
        for (String key : new String[]{"bind", "broadcast", "port", "peerPort", "channelPort"}) {
            System.clearProperty("tordarix.lan." + key);
        }
    }

    @Test
    public void aPageWithTheLanbridgeMetaStartsTheServiceAndSeesThePeer() throws Exception {
        int appPort;
        int peerPort;
        // Both UDP sockets are open at the same time, so the app and the peer get two different
        // free ports, which are released once the sockets close.
        try (DatagramSocket a = new DatagramSocket(0); DatagramSocket b = new DatagramSocket(0)) {
            appPort = a.getLocalPort();
            peerPort = b.getLocalPort();
        }
        // Binding and broadcasting both use loopback; port and peerPort give the app's and the
        // peer's UDP ports.
        System.setProperty("tordarix.lan.bind", "127.0.0.1");
        System.setProperty("tordarix.lan.broadcast", "127.0.0.1");
        System.setProperty("tordarix.lan.port", String.valueOf(appPort));
        System.setProperty("tordarix.lan.peerPort", String.valueOf(peerPort));
        // A TCP port for the channel is found the same way: open on 0, read the port, then release
        // it.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("tordarix.lan.channelPort", String.valueOf(s.getLocalPort()));
        }
        // Android creates the service on the first start or bind; Robolectric leaves that to the test.
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(LanService.class).create();
        // Maps the service's component to the binder from the created service, so a bindService
        // call from the app receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LanService.class),
                service.get().onBind(null));

        ScreenHost host = ScreenHost.start();
        Bundle args = new Bundle();
        args.putString("url", PAGE);
        BrowserFragment browser = (BrowserFragment) host.open(R.id.browser_fragment, args);
        WebView webView = browser.getWebView();
        ShadowWebView page = shadowOf(webView);
        // Robolectric loads nothing, so onPageFinished is called by hand; the app's probe then
        // shows up as the last evaluated script and its callback.
        page.getWebViewClient().onPageFinished(webView, PAGE);
        ScreenHost.idleUntil(() -> page.getLastEvaluatedJavascriptCallback() != null, 2000);
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("meta[name=\"lanbridge\"]"));
        // evaluateJavascript hands back results JSON-encoded, so the quotes are part of the
        // answer.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"lanbridge\"");

        LanBridge bridge = (LanBridge) page.getJavascriptInterface("LanBridge");
        bridge.startService();
        // The start request is only recorded by Robolectric, so the test checks its action and
        // delivers it to the service with startCommand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LanService.ACTION_START, started.getAction());
        service.withIntent(started).startCommand(0, 1);
        // The peer gets its own port, the app's port, an id and a display name, and the checks
        // below match the id and name.
        peer = new LanPeerStandIn("127.0.0.1", peerPort, appPort, "peer-1", "Peer One");

        // The one-element array lets the lambda keep the last getPeers result for the failure
        // message. Exceptions from getPeers become AssertionError because the lambda can't throw
        // checked ones.
        String[] peers = {"[]"};
        ScreenHost.idleUntil(() -> {
            try {
                peers[0] = bridge.getPeers();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return peers[0].contains("peer-1");
        }, 12_000);
        assertTrue(peers[0], peers[0].contains("\"name\":\"Peer One\""));
        // A change in peers must reach the page as script containing peers_changed, which becomes
        // the last one evaluated.
        ScreenHost.idleUntil(() -> page.getLastEvaluatedJavascript().contains("peers_changed"), 2000);
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("peers_changed"));
    }
}
