package com.tordarix.tiles.share;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;

import app.callbacks.CastConnection;
import app.callbacks.EventDispatchLambda;
import app.callbacks.MediaProjectionFrameSource;
import app.callbacks.MjpegStreamer;
import app.callbacks.ProjectionStopCallback;
import app.callbacks.ShareHandlers;
import app.callbacks.ShareSession;
import app.callbacks.ShareState;
import app.callbacks.ShareStopAction;
import app.callbacks.ViewerState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Foreground service (type mediaProjection) that owns a screen share: the projection, its frame
 * source, the MJPEG streamer and the share server. It is published as ShareState.service.
 */
public final class ShareCastService extends Service {
    private static final String TAG = "ShareCastService";
    private static final String CHANNEL = "share_cast";

    public volatile ShareSession session;
    public volatile CastConnection connection;
    public volatile MjpegStreamer streamer;
    public volatile MediaProjectionFrameSource frameSource;
    public volatile Function0 statsListener;
    public volatile MediaProjection projection;
    private volatile boolean connected;
    private volatile boolean live = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || connected) {
            return START_NOT_STICKY;
        }
        int resultCode = intent.getIntExtra("share_cast_result_code", 0);
        Intent data = intent.getParcelableExtra("share_cast_result_data");
        boolean forceNew = intent.getBooleanExtra("share_cast_force_new", false);
        // The service must be in the foreground before the projection is obtained.
        startInForeground();
        try {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            MediaProjection mp = data == null ? null : manager.getMediaProjection(resultCode, data);
            if (mp == null) {
                throw new IllegalStateException("no media projection");
            }
            projection = mp;
            // Registered before the virtual display is created, as API 34 requires.
            mp.registerCallback(new ProjectionStopCallback(this), null);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            MediaProjectionFrameSource source = new MediaProjectionFrameSource(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, mp);
            if (!startSharing(source, forceNew)) {
                throw new IllegalStateException("share server failed");
            }
        } catch (Throwable e) {
            Log.w(TAG, "share start failed", e);
            Function1 status = ShareState.statusListener;
            if (status != null) {
                status.invoke("\u5c4f\u5e55\u5171\u4eab\u542f\u52a8\u5931\u8d25");
            }
            stopCapture();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /** Builds the session, streamer and server on a frame source and publishes the service. */
    public boolean startSharing(MediaProjectionFrameSource source, boolean forceNew) {
        frameSource = source;
        ShareSession newSession = ShareSession.create(this, forceNew);
        MjpegStreamer newStreamer = new MjpegStreamer(source);
        newStreamer.idleListener = new ShareStopAction(this, 1);
        CastConnection newConnection = new CastConnection(this, newSession, newStreamer);
        newConnection.handler = ShareHandlers.SERVICE;
        if (!newConnection.start()) {
            newStreamer.stop();
            return false;
        }
        newStreamer.start();
        newStreamer.setStatsListener(statsListener);
        session = newSession;
        streamer = newStreamer;
        connection = newConnection;
        connected = true;
        ShareState.service = this;
        // The sheet's read-only document switch bumps this service's session version (viewers reload).
        ShareState.enabledListener = new EventDispatchLambda(0, this);
        ShareState.notifyStopped();
        return true;
    }

    private void startInForeground() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && nm != null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "\u5c4f\u5e55\u5171\u4eab", NotificationManager.IMPORTANCE_LOW));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL) : new Notification.Builder(this);
        Notification notification = builder
                .setSmallIcon(android.R.drawable.ic_menu_share)
                .setContentTitle("\u6b63\u5728\u5171\u4eab\u5c4f\u5e55")
                .setOngoing(true)
                .build();
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(1, notification);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean getLive() {
        return live;
    }

    /** Away (app in the background) pauses capture and tells viewers; live resumes it. */
    public void setLive(boolean live) {
        this.live = live;
        ShareSession s = session;
        if (s != null) {
            s.status = live ? ViewerState.LIVE : ViewerState.AWAY;
        }
        MjpegStreamer st = streamer;
        if (st != null) {
            st.setEnabled(live);
        }
    }

    /** Stops streamer, server, frame source and projection; safe to call twice. */
    public void stopCapture() {
        MjpegStreamer st = streamer;
        if (st != null) {
            st.stop();
        }
        CastConnection c = connection;
        if (c != null) {
            c.stop();
        }
        MediaProjectionFrameSource source = frameSource;
        if (source != null) {
            source.release();
        }
        MediaProjection mp = projection;
        projection = null;
        if (mp != null) {
            try {
                mp.stop();
            } catch (Throwable ignored) {
            }
        }
        boolean was = connected;
        connected = false;
        if (was) {
            ShareState.notifyStopped();
        }
    }

    @Override
    public void onDestroy() {
        stopCapture();
        if (ShareState.service == this) {
            ShareState.service = null;
        }
        super.onDestroy();
    }
}
