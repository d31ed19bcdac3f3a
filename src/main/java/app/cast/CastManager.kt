package app.cast

import android.content.Context
import android.net.wifi.WifiManager
import android.os.PowerManager
import android.util.Log
import app.dlna.DlnaDiscovery
import app.dlna.DlnaSession
import app.document.WallpaperUtils
import app.prefs.DlnaPrefs
import app.server.CastServer
import java.io.IOException
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CastManager private constructor(context: Context) {
    private val appContext = context
    /**
     * SupervisorJob keeps one failed child from cancelling the others; Main.immediate runs state
     * updates on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val proxy = LocalProxy(appContext)
    private val discovery = DlnaDiscovery(appContext)

    private val _state = MutableStateFlow<CastState>(CastState.Idle)
    val state: StateFlow<CastState> = _state.asStateFlow()

    private val _devices = MutableStateFlow<List<DlnaDevice>>(emptyList())
    val devices: StateFlow<List<DlnaDevice>> = _devices.asStateFlow()
    private val _scanning = MutableStateFlow(false)
    val scanning: StateFlow<Boolean> = _scanning.asStateFlow()

    private var pendingSession: DlnaSession? = null
    private var pollJob: Job? = null
    private var watchdogJob: Job? = null
    private var fetchCheckJob: Job? = null
    private var stallJob: Job? = null
    private var wifiLock: WifiManager.WifiLock? = null
    private var wakeLock: PowerManager.WakeLock? = null

    private val prefs = DlnaPrefs(appContext)

    private val castReceiver: CastReceiver by lazy { CastReceiver(this) }

    init {
        val remembered = prefs.getLastDevice()
        scope.launch { refreshDevices() }
    }

    private suspend fun refreshDevices() {
        _scanning.value = true
        try {
            val discovered = discovery.discover()
            val remembered = prefs.getLastDevice()
            // When discovery finds nothing, the last remembered device stays selectable.
            _devices.value = if (discovered.isEmpty() && remembered != null) {
                listOf(remembered)
            } else discovered
        } finally {
            _scanning.value = false
        }
    }

    /** 选中目标电视，让其开始拉流播放；成功后记下目标电视。 */
    fun startCasting(item: CastItem, target: DlnaDevice) {
        scope.launch { this@CastManager.castTo(item, target) }
    }

    private suspend fun castTo(item: CastItem, target: DlnaDevice) {
        val resolved = resolveDevice(target)
        // 检查网络连通性
        if (WallpaperUtils.getLocalIpv4Address() == null) {
            throw DlnaException(CastError.NO_NETWORK)
        }
        // 保证内置服务可用：未运行时重新拉起
        if (!proxy.running.get() && !LocalProxy.startServer(proxy)) {
            throw DlnaException(CastError.PROXY_UNAVAILABLE)
        }
        proxy.reset()
        synchronized(proxy.cacheLock) {
            proxy.registeredMedia.clear()
        }

        // 注册投屏资源：本地媒体在此查询文件信息
        val localInfo: LocalFileInfo? = when (item) {
            is CastItem.LocalMedia -> LocalProxy.getVideoCache(appContext, item.uri)
                ?: throw DlnaException(CastError.SOURCE_UNREADABLE)
            is CastItem.WebMedia -> null
        }
        // A zero or negative size is treated the same as an unreadable source.
        if (localInfo != null && localInfo.size <= 0L) throw DlnaException(CastError.SOURCE_UNREADABLE)
        val urls = when (item) {
            is CastItem.LocalMedia -> proxy.registerLocalMedia(localInfo!!)
            is CastItem.WebMedia -> proxy.registerWebMedia(
                WebSource(item.url, item.referer, item.userAgent, item.cookie, item.mimeType)
            )
        } ?: throw DlnaException(CastError.PROXY_UNAVAILABLE)
        val resolution = localInfo?.let { info ->
            val width = info.displayWidth
            val height = info.displayHeight
            // Gives e.g. "1920x1080"; null if either dimension is unknown.
            if (width != null && height != null) "${width}x${height}" else null
        }

        resolved.describe()
        val deviceLocation = resolved.location
        val controlUrl = resolved.controlUrl
        val sourceTitle = item.title
        val upstream = when (item) {
            is CastItem.WebMedia -> item.url
            is CastItem.LocalMedia -> item.uri.toString()
        }
        (item as? CastItem.WebMedia)?.cookie?.trim()
        (item as? CastItem.WebMedia)?.cookie
        CastServer.resolveMimeType(item.mimeType, urls)

        val session = DlnaSession(resolved.controlUrl)
        try {
            // The SOAP call runs on the IO dispatcher; a rejection keeps the response body, a
            // network failure keeps the message.
            withContext(Dispatchers.IO) { session.openAvTransportForStream(urls, item, localInfo, resolution) }
        } catch (e: DlnaSoapException) {
            throw DlnaException(CastError.DEVICE_REJECTED, detail = e.responseBody)
        } catch (e: IOException) {
            throw DlnaException(CastError.DEVICE_UNREACHABLE, detail = e.message)
        }

        // The session is kept only after the device accepted the stream; pollLoop ends as soon as
        // this is null again.
        pendingSession = session
        prefs.rememberDevice(resolved)
        // Starts at position 0 with duration -1 until the first poll reports real values.
        _state.value = CastState.Active(resolved, item.title, "PLAYING", 0, -1)
        // Cancel earlier jobs so that recasting leaves only one poll loop and one stall check
        // running.
        pollJob?.cancel()
        pollJob = scope.launch { pollLoop() }
        startCastFetchCheck(urls)
        stallJob?.cancel()
        // 播放停滞检测：位置与取流都没有进展时交给停滞处理
        stallJob = scope.launch {
            delay(STALL_CHECK_DELAY_MS)
            val first = _state.value as? CastState.Active ?: return@launch
            // Any progress within the first 20 s means playback started, so no stall check is
            // made.
            if (first.positionSec > 0) return@launch
            val firstSequence = proxy.requestSequence.get()
            delay(STALL_FURTHER_WAIT_MS)
            val second = _state.value as? CastState.Active ?: return@launch
            // A paused player is expected to hold its position, so it is never treated as stalled.
            if (second.isPaused) return@launch
            // Stalled only if neither the reported position nor the proxy's request count moved
            // between the two samples; e.g. position 0 at 20 s and still 0 at 35 s with no new
            // fetch.
            if (second.positionSec == first.positionSec && proxy.requestSequence.get() == firstSequence) {
                Log.w(TAG, "播放停滞：位置 ${first.positionSec}、取流 $firstSequence 均无进展")
                // stop() cancels stallJob, which is this coroutine, so the error report and
                // teardown run in a coroutine of their own.
                scope.launch {
                    reportError(CastError.PLAYBACK_ERROR, null)
                    stop(releaseRemote = false)
                }
            }
        }
    }

    /** 送播后一段时间内电视一次都没来取流：断开并上报。sequence>0 表示至少来过一次。 */
    private fun startCastFetchCheck(url: String) {
        fetchCheckJob?.cancel()
        fetchCheckJob = scope.launch {
            delay(FETCH_CHECK_DELAY_MS)
            if (_state.value !is CastState.Active) return@launch
            if (proxy.requestSequence.get() > 0) return@launch
            Log.w(TAG, "${FETCH_CHECK_DELAY_MS}ms 内电视一次都没来取流：$url")
            reportError(CastError.DEVICE_NO_FETCH, url)
            stop(releaseRemote = false)
        }
    }

    private suspend fun pollLoop() {
        while (true) {
            delay(STATUS_POLL_INTERVAL_MS)
            if (pendingSession == null) return
            if (_state.value !is CastState.Active) return
            try {
                pollStatus()
            } catch (e: Exception) {
                Log.w(TAG, "查询播放状态失败", e)
                reportError(CastError.DEVICE_UNREACHABLE, e.message)
                stop(releaseRemote = false)
                return
            }
        }
    }

    /** 查询一次电视的播放状态并更新当前状态；电视报错时上报并断开。 */
    private suspend fun pollStatus() {
        val session = pendingSession ?: return
        val active = _state.value as? CastState.Active ?: return
        val info = withContext(Dispatchers.IO) { session.getTransportInfo() }
        if (info.transportStatus.equals("ERROR_OCCURRED", ignoreCase = true)) {
            reportError(CastError.PLAYBACK_ERROR, null)
            stop(releaseRemote = false)
        } else {
            _state.value = active.copy(
                playbackState = info.transportState,
                positionSec = info.positionSec.coerceAtLeast(0),
                durationSec = info.durationSec
            )
        }
    }

    /**
     * 暂停 / 继续当前播放
     */
    fun togglePause() {
        val active = _state.value as? CastState.Active ?: return
        val session = pendingSession ?: return
        scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // Uses the paused flag from when the call was made, not a fresh reading.
                    if (active.isPaused) session.play() else session.pause()
                }
                // Refresh right away instead of waiting up to 10 s for the next poll.
                pollStatus()
            } catch (e: Throwable) {
                Log.w(TAG, "暂停/继续失败", e)
                reportError(CastError.DEVICE_UNREACHABLE, e.message)
                stop(releaseRemote = false)
            }
        }
    }

    /**
     * 如果看门狗任务尚未运行，则启动看门狗任务，定期重试发现设备。
     */
    fun scheduleWatchdog() {
        // At most one watchdog runs at a time.
        if (watchdogJob?.isActive == true) return
        watchdogJob = scope.launch {
            while (true) {
                val currentState = _state.value
                // Retries every 5 s only while in the Error state; the loop ends once the state
                // changes.
                if (currentState !is CastState.Error) break
                try {
                    refreshDevices()
                } catch (t: Throwable) {
                    Log.w(TAG, "看门狗重试失败", t)
                }
                delay(ERROR_WATCHDOG_RETRY_MS)
            }
        }
    }

    fun cancelJobs() {
        pollJob?.cancel(); pollJob = null
        fetchCheckJob?.cancel(); fetchCheckJob = null
        stallJob?.cancel(); stallJob = null
    }

    fun reportError(error: CastError, detail: String?) {
        _state.value = CastState.Error(error, detail)
        // 唯一的Toast出口：所有失败路径经此处
        scope.launch { ToastResourceAction(appContext, error) }
    }

    val isActive: Boolean
        get() = _state.value is CastState.Active || _state.value is CastState.Connecting

    suspend fun stop(releaseRemote: Boolean) {
        cancelJobs()
        val session = pendingSession
        // Cleared before any suspension so pollLoop and pollStatus see no session and stop using
        // it.
        pendingSession = null
        if (releaseRemote && session != null) {
            withContext(Dispatchers.IO) { session.stopQuiet() }
        }
        releaseResources()
    }

    private fun releaseResources() {
        proxy.reset()
        // 只在代理服务仍在运行时释放
        if (proxy.running.get()) {
            proxy.running.set(false)
            runCatching { proxy.serverSocket?.close() }
            proxy.serverSocket = null
            proxy.executor?.shutdownNow()
            proxy.executor = null
            synchronized(proxy.cacheLock) {
                proxy.tokenCache.clear()
                proxy.activeTokens.clear()
            }
        }
    }

    private suspend fun resolveDevice(target: DlnaDevice): DlnaDevice {
        val root = try {
            SsdpDiscovery.fetchRootDevices(target.location)
        } catch (_: Throwable) {
            return target
        }
        if (root.isEmpty()) return target
        // Prefer a match by usn, then by controlUrl; if the description cannot be fetched or
        // matches nothing, the caller's device is used as is.
        return root.firstOrNull { it.usn == target.usn } ?: root.firstOrNull { it.controlUrl == target.controlUrl } ?: target
    }

    companion object {
        private const val TAG = "CastManager"
        private const val STATUS_POLL_INTERVAL_MS = 10_000L
        private const val ERROR_WATCHDOG_RETRY_MS = 5_000L
        private const val FETCH_CHECK_DELAY_MS = 10_000L
        private const val STALL_CHECK_DELAY_MS = 20_000L
        private const val STALL_FURTHER_WAIT_MS = 15_000L
        private val TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")

        @Volatile
        private var instance: CastManager? = null

        fun getInstance(context: Context): CastManager =
            instance ?: synchronized(this) {
                // Double-checked locking; the application context is stored so no Activity is held
                // for the life of the singleton.
                instance ?: CastManager(context.applicationContext).also { instance = it }
            }
    }
}
