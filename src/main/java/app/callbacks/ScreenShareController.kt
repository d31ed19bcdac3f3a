/*
 * Coordinates a share of a WebView's content over the local network, in one of two modes: through
 * a connected ShareState.service, or through a local session, streamer and connection held in this
 * controller's own fields. Almost every public method first checks whether the service is
 * connected and, if so, acts on the service's objects; otherwise it acts on the local fields. A
 * share starts with requestShare, which runs the notification and capture permission launchers.
 * onServiceBound and onServiceUnbound install and remove this controller's callbacks in ShareState
 * and start or stop the layout and URL tracking that feeds the service's crop region and page
 * cache.
 */
package app.callbacks

import android.content.Intent
import android.graphics.Rect
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.util.Log
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment as BaseFragment
import androidx.activity.result.contract.ActivityResultContracts
import app.document.WallpaperUtils
import app.emoji.UrlCheckTask
import androidx.core.content.ContextCompat
import com.tordarix.tiles.R
import com.tordarix.tiles.share.ShareCastService

class ScreenShareController(
    @JvmField val host: BaseFragment,
    @JvmField val viewProvider: () -> Any?,
    @JvmField val sessionListener: ((Any?, Any?) -> Any?)?,
    @JvmField val viewStopCallback: (() -> Any?)?
) {
    /**
     * Both launchers are registered on the host while the controller is being constructed, so it
     * has to be created while the fragment can still register for activity results, that is,
     * before the fragment is started.
     */
    val captureLauncher: ActivityResultLauncher<Intent> = host.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ShareResultCallback(this, 0))
    val permissionLauncher: ActivityResultLauncher<String> = host.registerForActivityResult(ActivityResultContracts.RequestPermission(), ShareResultCallback(this, 1))

    /**
     * Interval in milliseconds between the URL checks that scheduleUrlCheck posts.
     */
    val updateDelayMs = 2000L
    /**
     * restartCapture reads this and clears it, so a pending local start runs only once.
     */
    @JvmField var pendingStart = false
    /**
     * Saved by requestShare, then passed to ShareSession.create and reset in startSession.
     */
    @JvmField var foregroundRequested = false
    @JvmField var wasSharing = false
    @JvmField var stopRequested = false
    /**
     * When set, requestShare shows the background hint one time and then clears it.
     */
    @JvmField var showHintOnce = false
    var layoutListener: WebViewLayoutListener? = null
    var pendingUpdate: UrlCheckTask? = null

    /**
     * The four local fields are set together in startSession and cleared together in
     * releaseResources. A non-null localServer is what marks a local share as active.
     */
    var localSession: MjpegStreamer? = null
    @JvmField var localServer: CastConnection? = null
    @JvmField var localLinkFactory: ShareSession? = null
    var stopCallback: FrameSource? = null

    val shareUrl: String?
        get() {
            val service = ShareState.service
            // A connected service never falls back to the local link: it returns null when it has
            // no session or no IPv4 address.
            if (service != null && service.isConnected) {
                val session = service.session
                if (session != null) {
                    val hostAddress = WallpaperUtils.getLocalIpv4Address()
                    hostAddress?.let { addr ->
                        val portValue = service.connection?.port ?: 8765
                        return session.buildUrl(addr, portValue)
                    }
                }
                return null
            }
            val session = localLinkFactory ?: return null
            val hostAddress = WallpaperUtils.getLocalIpv4Address() ?: return null
            val portValue = localServer?.port ?: 8765
            return session.buildUrl(hostAddress, portValue)
        }

    val isSharing: Boolean
        get() {
            val service = ShareState.service
            if (service != null && service.isConnected) return true
            return localServer != null
        }

    val activeLinkFactory: ShareSession?
        get() {
            // This checks only that the service is non-null, not that it is connected, so a
            // disconnected service's session still takes priority over the local one.
            val service = ShareState.service
            if (service != null) {
                service.session?.let { return it }
            }
            return localLinkFactory
        }

    fun onServiceBound() {
        val service = ShareState.service
        // Records whether a service share was already running when the bind happened.
        wasSharing = service != null && service.isConnected
        ShareState.startCallback = ShareStateUpdater(this, 0)
        ShareState.statusListener = ShareCallbacks(this, 0)
        val attached = ShareState.service
        if (attached != null && attached.isConnected) {
            attachLayoutListener()
            // The false flag marks a service-owned session, while startSession passes true for a
            // local one.
            attached.session?.let { sessionListener?.invoke(it, false) }
            scheduleUrlCheck()
            attached.live = true
        }
    }

    fun onServiceUnbound() {
        // A host opened meanwhile binds before this one's view is destroyed: its callbacks stay.
        if ((ShareState.startCallback as? ShareStateUpdater)?.owner === this) {
            ShareState.startCallback = null
            ShareState.statusListener = null
        }
        cancelPendingUpdate()
        detachLayoutListener()
        // Read before releaseResources, which sets localServer to null.
        val wasLocal = localServer != null
        val service = ShareState.service
        // A connected service keeps running after the view unbinds, so only a share without a
        // connected service is torn down here.
        if (service == null || !service.isConnected) {
            releaseResources()
        }
        if (wasLocal) {
            viewStopCallback?.invoke()
        }
    }

    fun requestShare(foreground: Boolean) {
        // Only one share runs at a time: the call does nothing while either mode is active.
        if (isSharing) return
        if (WallpaperUtils.getLocalIpv4Address() == null) {
            // A duration of 0 is Toast.LENGTH_SHORT and 1 is Toast.LENGTH_LONG.
            Toast.makeText(host.requireActivity(), R.string.toast_share_no_ip, 0).show()
            return
        }
        if (showHintOnce) {
            showHintOnce = false
            Toast.makeText(host.requireActivity(), R.string.toast_share_background_hint, 1).show()
        }
        foregroundRequested = foreground
        // On API 33 and higher, posting notifications needs a runtime grant, and a result of 0
        // means PERMISSION_GRANTED. The permission is asked for first, and its result goes to the
        // permissionLauncher callback.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(host.requireActivity(), "android.permission.POST_NOTIFICATIONS") != 0) {
            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
        } else {
            requestCapturePermission()
        }
    }

    fun stopShare() {
        stopRequested = true
        val service = ShareState.service
        if (service != null && service.isConnected) {
            // The service tears itself down, so the local fields are left as they are.
            host.requireActivity().stopService(Intent(host.requireActivity(), ShareCastService::class.java))
        } else {
            releaseResources()
            viewStopCallback?.invoke()
        }
    }

    fun restartCapture() {
        val service = ShareState.service
        if (service != null && service.isConnected) {
            // A connected service is only marked live again, and no local session is built.
            service.live = true
            return
        }
        if (pendingStart) {
            pendingStart = false
            // If the view is gone, the pending start is dropped, because pendingStart was already
            // cleared.
            val view = viewProvider.invoke() as WebView? ?: return
            val provider = WebViewFrameSource(view)
            // resume is posted to the main handler, so it runs after startSession has begun rather
            // than before it.
            WebViewFrameSource.mainHandler.post { provider.resume() }
            startSession(provider)
        }
    }

    fun refreshStream() {
        val service = ShareState.service
        if (service != null && service.isConnected) {
            service.streamer?.requestFrame()
        } else {
            localSession?.requestFrame()
        }
    }

    // Rebuilds the service-side stream on the existing screen frame source, or restarts a local share.
    fun restartShare() {
        val service = ShareState.service
        if (service != null && service.isConnected) {
            val frameSource = service.frameSource
            if (frameSource != null) {
                // The old streamer and connection are stopped before the new ones are built. The
                // service's fields are replaced only after connection.start() succeeds.
                service.streamer?.stop()
                service.connection?.stop()
                val session = ShareSession.create(service, true)
                val streamer = MjpegStreamer(frameSource)
                streamer.idleListener = ShareStopAction(service, 1)
                val connection = CastConnection(service, session, streamer)
                connection.handler = ShareHandlers.SERVICE
                if (!connection.start()) {
                    streamer.stop()
                } else {
                    streamer.start()
                    service.session = session
                    service.streamer = streamer
                    service.connection = connection
                    streamer.setStatsListener(service.statsListener)
                    // The new link carries the same content: the host fills the new session as on bind.
                    sessionListener?.invoke(session, false)
                    ShareState.notifyStopped()
                }
            }
            return
        }
        // Local mode: after stopShare the local fields are null and isSharing is false, so
        // requestShare goes through the permission flow again, this time in foreground mode.
        stopShare()
        requestShare(true)
    }

    fun startSession(provider: WebViewFrameSource) {
        val context = host.requireActivity()
        if (WallpaperUtils.getLocalIpv4Address() == null) {
            // On every early exit, the frame source is released here because no streamer has taken
            // it.
            provider.release()
            showError(host.getString(R.string.share_error_no_ip))
            return
        }
        val session = ShareSession.create(context, foregroundRequested)
        foregroundRequested = false
        val streamer = MjpegStreamer(provider)
        streamer.idleListener = ShareStateUpdater(this, 1)
        val connection = CastConnection(context, session, streamer)
        connection.handler = ShareHandlers.LOCAL
        // Registered before connection.start(), so the listener is already set when the connection
        // starts.
        ShareState.enabledListener = ShareCallbacks(this, 1)
        if (!connection.start()) {
            provider.release()
            showError(host.getString(R.string.share_error_server_failed))
            return
        }
        streamer.start()
        localLinkFactory = session
        localSession = streamer
        localServer = connection
        stopCallback = provider
        sessionListener?.invoke(session, true)
    }

    // The read-only document: the shown page saved as a web archive, which ArchiveSaveCallback loads into the session.
    fun saveArchive() {
        val view = viewProvider.invoke() as WebView? ?: return
        val session = activeLinkFactory ?: return
        // The archive is written to share.mht in the app cache directory, and the previous file is
        // overwritten on each save.
        view.saveWebArchive(java.io.File(host.requireContext().cacheDir, "share.mht").path, false, ArchiveSaveCallback(this, view, session) as android.webkit.ValueCallback<String>)
    }

    fun attachLayoutListener() {
        // Detaching first keeps at most one layout listener on the view.
        detachLayoutListener()
        val view = viewProvider.invoke() as WebView? ?: return
        // A view that has not been laid out yet gets no listener and no crop bounds.
        if (view.width == 0 || view.height == 0) return
        val listener = WebViewLayoutListener(this, view)
        view.addOnLayoutChangeListener(listener)
        layoutListener = listener
        // Pushes the current bounds right away instead of waiting for the first layout change.
        updateBounds(view)
    }

    fun detachLayoutListener() {
        // If viewProvider throws, the call is treated the same as having no view, and removal is
        // skipped.
        val view = runCatching { viewProvider.invoke() as WebView? }.getOrNull() ?: return
        layoutListener?.let(view::removeOnLayoutChangeListener)
        layoutListener = null
    }

    // Drops the cached page once the WebView has moved to another URL, then checks again after a delay.
    fun scheduleUrlCheck() {
        val session = activeLinkFactory ?: return
        val view = viewProvider.invoke() as WebView? ?: return
        // Once a session is serving a saved file, URL tracking stops and no further check is
        // posted.
        if (session.file != null) {
            cancelPendingUpdate()
            return
        }
        runCatching {
            val currentUrl = view.url.orEmpty()
            // For example, a cachedUrl of "a" with a current URL of "b" clears the cache and bumps
            // version. A blank current URL never clears it. Exceptions are swallowed by
            // runCatching.
            if (session.cachedRef.get() != null && currentUrl.isNotBlank() && session.cachedUrl != currentUrl) {
                session.cachedRef.set(null)
                session.cachedUrl = null
                session.version.incrementAndGet()
            }
        }
        // Removing the previous task keeps a single pending check on the view.
        pendingUpdate?.let(view::removeCallbacks)
        view.postDelayed(UrlCheckTask(this, view, session, 2).also { pendingUpdate = it }, updateDelayMs)
    }

    fun cancelPendingUpdate() {
        pendingUpdate?.let { task ->
            (viewProvider.invoke() as WebView?)?.removeCallbacks(task)
        }
        // Cleared even when no view is available to remove the task from.
        pendingUpdate = null
    }

    fun requestCapturePermission() {
        // "media_projection" is the value of Context.MEDIA_PROJECTION_SERVICE. The user's answer
        // arrives in the captureLauncher callback.
        val projectionManager = host.requireActivity().getSystemService("media_projection") as MediaProjectionManager
        captureLauncher.launch(projectionManager.createScreenCaptureIntent())
    }

    fun showError(message: String) {
        Log.w("ScreenShareCtrl", "share error: $message")
        // A host that is detached from its context only logs the error.
        val context = host.context ?: return
        runCatching { Toast.makeText(context, message, 1).show() }
    }

    fun releaseResources() {
        ShareState.setViewerCount(0)
        ShareState.setEnabled(false)
        ShareState.enabledListener = null
        // The streamer stops before the connection. Clearing the session's references lets the
        // cached data be collected. Every step is null-safe, so a repeated call only resets
        // ShareState.
        localSession?.stop()
        localServer?.stop()
        localLinkFactory?.streamRef?.set(null)
        localLinkFactory?.cachedRef?.set(null)
        localLinkFactory?.primaryRef?.set(null)
        stopCallback?.release()
        localSession = null
        localServer = null
        localLinkFactory = null
        stopCallback = null
    }

    companion object {
        // Hands the WebView's on-screen bounds to the service's frame source as its crop region.
        @JvmStatic
        fun updateBounds(view: WebView) {
            val coords = IntArray(2)
            view.getLocationOnScreen(coords)
            val service = ShareState.service
            if (service != null) {
                // Screen coordinates plus size: a view at (0, 200) that is 1080×1600 gives Rect(0,
                // 200, 1080, 1800).
                val bounds = Rect(coords[0], coords[1], coords[0] + view.width, coords[1] + view.height)
                val frameSource = service.frameSource
                if (frameSource != null) {
                    // The rect is copied and assigned under rectLock, so code that holds the same
                    // lock never sees a half-written crop region.
                    synchronized(frameSource.rectLock) {
                        frameSource.cropRect = Rect(bounds)
                    }
                }
            }
        }
    }
}
