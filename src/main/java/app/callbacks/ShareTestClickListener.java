/*
 * Handles the share test screen's three buttons, the case chosen by kind. Starting a share builds
 * a WebViewFrameSource, an MjpegStreamer and a CastConnection, in that order, and stores them on
 * the activity only once the connection has started. The stored shareSession is what decides
 * whether the next press stops or starts a share.
 */
package app.callbacks;

import android.view.View;

import app.document.WallpaperUtils;

import com.tordarix.tiles.share.ShareTestActivity;

/** The share test activity's buttons: 0 loads the typed URL, 1 starts or stops the share, 2 reloads the page. */
public final class ShareTestClickListener implements View.OnClickListener {
    public final ShareTestActivity activity;
    public final int kind;

    public ShareTestClickListener(ShareTestActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                String url = activity.binding.input.getText().toString().trim();
                if (url.isEmpty()) {
                    return;
                }
                if (!url.contains("://")) {
                    url = "https://" + url;
                }
                activity.getWebView().loadUrl(url);
                return;
            }
            case 1:
                if (activity.shareSession != null) {
                    activity.resetShare();
                } else {
                    startShare();
                }
                return;
            // Any kind other than 0 or 1 reloads the page.
            default:
                activity.getWebView().reload();
                return;
        }
    }

    private void startShare() {
        String address = WallpaperUtils.getLocalIpv4Address();
        // Without a local IPv4 address there is no link to show, so nothing is started.
        if (address == null) {
            return;
        }
        WebViewFrameSource source = new WebViewFrameSource(activity.getWebView());
        // The source is resumed before the server starts, because while it is paused every frame
        // request gets null.
        source.resume();
        ShareSession session = new ShareSession(null);
        MjpegStreamer streamer = new MjpegStreamer(source);
        CastConnection connection = new CastConnection(activity, session, streamer);
        // If the connection fails to start, the source is paused again and no activity field is
        // set, so shareSession stays null and the next press tries again.
        if (!connection.start()) {
            source.pause();
            return;
        }
        streamer.start();
        activity.shareServer = streamer;
        activity.shareSession = connection;
        activity.shareTimer = source;
        // The hint shows the link that the session builds from the local address and the port the
        // connection got.
        activity.binding.hintView.setText(session.buildUrl(address, connection.port));
        activity.binding.hintView.setVisibility(View.VISIBLE);
        activity.updateStatus(-1);
    }
}
