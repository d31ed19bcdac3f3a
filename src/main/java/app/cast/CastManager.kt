/*
 * Casts a media item to a DLNA renderer and then watches the playback. It scans for devices,
 * resolves the chosen one, registers the source with a LocalProxy and hands the stream URL to an
 * AvTransportService session. Once the device accepts, castTo starts three coroutines: a status
 * poll, a fetch check and a stall check. When one of them detects a failure it calls reportError
 * and then stop, which ends the session and tears down the proxy. Device state, the device list
 * and the scanning flag each live in one MutableStateFlow, exposed under several aliases.
 * getInstance keeps one manager built on the application context.
 */
package app.cast

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.PowerManager
import android.util.Log
import app.browser.tasks.CacheCompanion
import app.emoji.AvTransportService
import app.emoji.SsdpDiscovery
import app.prefs.DlnaPrefs
import app.prefs.PreferenceStore
import com.tordarix.tiles.cast.CastGuardService
import kotlin.jvm.internal.Ref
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
import kotlinx.coroutines.coroutineScope

class CastManager(context: Context) {
    private val appContext = context
    @JvmField val context: Context = context
    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling the scope or its
     * siblings. Main.immediate runs launches made from the main thread at once, up to their first
     * suspension.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val proxy = LocalProxy(appContext)
    val httpServer: LocalProxy get() = proxy
    @JvmField val helper = SsdpDiscovery(appContext, 1)

    /**
     * state, stateReader and connectionState all read this one flow, so a write through the public
     * state is seen by every reader.
     */
    private val _state = MutableStateFlow<DeviceState>(IdleState.INSTANCE)
    @JvmField val state: MutableStateFlow<DeviceState> = _state
    @JvmField val stateReader: StateFlow<DeviceState> = _state.asStateFlow()
    val connectionState: StateFlow<DeviceState> get() = stateReader

    /**
     * devices, progress and progressState are all the same device-list flow; none of them is a
     * separate copy.
     */
    private val _devices = MutableStateFlow<List<DlnaDevice>>(emptyList())
    @JvmField val devices: MutableStateFlow<List<DlnaDevice>> = _devices
    @JvmField val progress: StateFlow<List<DlnaDevice>> = _devices.asStateFlow()
    val progressState: MutableStateFlow<List<DlnaDevice>> get() = _devices
    /**
     * This flag is set true only inside refreshDevices. busy, busyReader, scanning and scanState
     * all read it.
     */
    private val _scanning = MutableStateFlow(false)
    val scanning: StateFlow<Boolean> = _scanning.asStateFlow()
    @JvmField val busy: MutableStateFlow<Boolean> = _scanning
    @JvmField val busyReader: StateFlow<Boolean> = scanning
    val scanState: StateFlow<Boolean> get() = scanning

    /**
     * This is non-null only from the moment a device accepts a stream in castTo until the next
     * stop. pollLoop and pollStatus treat null as the end of the session.
     */
    @JvmField var pendingSession: AvTransportService? = null
    private var pollJob: Job? = null
    private var watchdogJob: Job? = null
    private var fetchCheckJob: Job? = null
    private var stallJob: Job? = null
    @JvmField var wifiLock: WifiManager.WifiLock? = null
    @JvmField var wakeLock: PowerManager.WakeLock? = null

    /**
     * settings is this same DlnaPrefs object, typed as PreferenceStore.
     */
    private val prefs = DlnaPrefs(appContext)
    @JvmField val settings: PreferenceStore = prefs

    /** The Intent that starts and stops the cast guard while a cast runs. */
    @JvmField val lazyHandler: Lazy<Intent> = lazy { Intent(appContext, CastGuardService::class.java) }

    init {
        val remembered = prefs.getLastDevice()
        // The first scan starts as soon as the manager is built, so the picker can show devices
        // before the user presses refresh.
        scope.launch { refreshDevices() }
        // Keeps the guard service and the Wi-Fi / wake locks in step with the cast state.
        scope.launch { DeviceScanJob(this@CastManager).run() }
    }

    /**
     * Scans for SCAN_TIMEOUT_MS. If no renderer answered, it offers the remembered device instead:
     * no replies with a stored device D gives [D], and no replies with nothing stored gives [].
     * The finally clears the scanning flag even if the scan throws or is cancelled.
     */
    private suspend fun refreshDevices() {
        _scanning.value = true
        try {
            refreshDevicesCoroutine(SCAN_TIMEOUT_MS)
            val discovered = _devices.value
            val remembered = prefs.getLastDevice()
            _devices.value = if (discovered.isEmpty() && remembered != null) {
                listOf(remembered)
            } else discovered
        } finally {
            _scanning.value = false
        }
    }

    /** 选中目标电视，让其开始拉流播放；成功后记下目标电视。 */
    fun startCasting(item: MediaItem, target: DlnaDevice) {
        // The call returns at once; the cast runs in a coroutine on scope.
        scope.launch { this@CastManager.castFlowCoroutine(target, item) }
    }

    /** The picker's cast (device row): connect and hand the item to the device. */
    fun select(item: MediaItem, device: DlnaDevice) = startCasting(item, device)

    /** The picker's recast of another source on the active device. */
    fun startConnect(item: MediaItem, device: DlnaDevice) = startCasting(item, device)

    /** Hands the item to the device (see [castFlowCoroutine]); failures throw [UpnpException]. */
    suspend fun connectDevice(device: DlnaDevice, item: MediaItem) = castTo(item, device)

    /** One status read, as after a seek. */
    suspend fun checkPlaybackState() = pollStatus()

    /** Scans for renderers again (refresh button, picker opening with an empty list). */
    fun refresh(): Job = scope.launch { refreshDevicesCoroutine(SCAN_TIMEOUT_MS) }

    /** The picker's stop button: stop the cast and return to idle. */
    fun reset(): Job = scope.launch { resetCoroutine() }

    /** The seek bar: seek the session to sec seconds. */
    fun seekTo(session: AvTransportService, sec: Int): Job = scope.launch { redirectCoroutine(session, sec) }

    /** The add-by-address dialog: fetch and remember the device at location, then report it (or null). */
    fun addManualDevice(location: String, callback: (DlnaDevice?) -> Unit): Job =
        scope.launch { ManualLocationSaver(this@CastManager, location, callback).run() }

    /** The manually added addresses' devices (see [ManualLocationsLoader]). */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadManualDevices(): List<DlnaDevice> = coroutineScope {
        (ManualLocationsLoader(this@CastManager, null) as suspend CoroutineScope.() -> List<DlnaDevice>).invoke(this)
    }

    /**
     * The steps run in order: resolve the device, check the LAN address, make sure the proxy runs,
     * register the source, then send it to the device. Each check throws UpnpException before
     * pendingSession, the remembered device or the state are touched.
     */
    private suspend fun castTo(item: MediaItem, target: DlnaDevice) {
        val resolved = resolveDevice(target)
        // 检查网络连通性
        if (LocalProxy.lanAddress() == null) {
            throw UpnpException(CastError.NO_NETWORK)
        }
        // 保证内置服务可用：未运行时重新拉起
        if (!proxy.running.get() && !LocalProxy.startServer(proxy)) {
            throw UpnpException(CastError.PROXY_UNAVAILABLE)
        }
        proxy.reset()

        // 注册投屏资源：本地媒体在此查询文件信息
        val localInfo: LocalFile? = when (item) {
            is LocalItem -> CacheCompanion().queryFileInfo(appContext, item.uri)
            else -> null
        }
        // A local file reporting zero or negative size is refused before registration. Remote
        // items have null info and skip this check.
        if (localInfo != null && localInfo.size <= 0L) throw UpnpException(CastError.SOURCE_UNREADABLE)
        // A null result, from an unknown item type or from the proxy, ends the cast as
        // PROXY_UNAVAILABLE.
        val urls = when (item) {
            is LocalItem -> proxy.registerSource(localInfo!!)
            is RemoteItem -> proxy.registerSource(
                RemoteFile(item.url, item.referer, item.userAgent, item.cookie, item.mimeType)
            )
            else -> null
        } ?: throw UpnpException(CastError.PROXY_UNAVAILABLE)
        // For example, 1920 by 1080 gives "1920x1080". If either dimension is missing, or the item
        // is remote, the result is null.
        val resolution = localInfo?.let { info ->
            val width = info.displayWidth
            val height = info.displayHeight
            if (width != null && height != null) "${width}x${height}" else null
        }

        val deviceLocation = resolved.location
        val controlUrl = resolved.controlUrl
        val sourceTitle = item.title
        val upstream = when (item) {
            is RemoteItem -> item.url
            is LocalItem -> item.uri.toString()
            else -> ""
        }

        val session = AvTransportService(resolved.controlUrl)
        try {
            // localInfo is passed to the action inside a mutable holder, not as a plain value.
            val sourceRef = Ref.ObjectRef<LocalFile?>().apply { element = localInfo }
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.IO, SetTransportUriAction(session, urls, item, sourceRef, resolution, null) as suspend CoroutineScope.() -> Any?)
        } catch (e: SoapException) {
            // A SOAP fault carries the device's response body as the error detail, while an I/O
            // failure carries the exception message.
            throw UpnpException(CastError.DEVICE_REJECTED, e.body)
        } catch (e: IOException) {
            throw UpnpException(CastError.DEVICE_UNREACHABLE, e.message)
        }

        // The session is kept only after the device accepted the stream; the status poll ends as soon as
        // this is null again.
        pendingSession = session
        // The device is remembered only after it accepted a stream. So refreshDevices falls back
        // only to a device that once took a cast.
        prefs.rememberDevice(resolved)
        _state.value = ActiveState(resolved, item.title, "PLAYING", 0, -1)
        // Any earlier poll is cancelled so that only one poll runs per session.
        pollJob?.cancel()
        pollJob = scope.launch { pollStatusCoroutine() }
        startCastFetchCheck(urls)
        stallJob?.cancel()
        // 播放停滞检测：位置与取流都没有进展时交给停滞处理
        stallJob = scope.launch {
            delay(STALL_CHECK_DELAY_MS)
            val first = _state.value as? ActiveState ?: return@launch
            if (first.positionSec > 0) return@launch
            val firstSequence = proxy.sequence.get()
            delay(STALL_FURTHER_WAIT_MS)
            val second = _state.value as? ActiveState ?: return@launch
            if (second.isPaused) return@launch
            if (second.positionSec == first.positionSec && proxy.sequence.get() == firstSequence) {
                Log.w(TAG, "播放停滞：位置 ${first.positionSec}、取流 $firstSequence 均无进展")
                // The report and stop run in their own coroutine, outside stallJob, which stop's
                // cancelJobs cancels.
                scope.launch {
                    reportError(CastError.PLAYBACK_ERROR, null)
                    stop(notifyDevice = false)
                }
            }
        }
    }

    /** 送播后一段时间内电视一次都没来取流：断开并上报。sequence>0 表示至少来过一次。 */
    private fun startCastFetchCheck(url: String) {
        fetchCheckJob?.cancel()
        fetchCheckJob = scope.launch {
            // Ten seconds after the cast, a sequence still at 0 while active means the device
            // never fetched. The registered URL is reported as the detail.
            delay(FETCH_CHECK_DELAY_MS)
            if (_state.value !is ActiveState) return@launch
            if (proxy.sequence.get() > 0) return@launch
            Log.w(TAG, "${FETCH_CHECK_DELAY_MS}ms 内电视一次都没来取流：$url")
            reportError(CastError.DEVICE_NO_FETCH, url)
            stop(notifyDevice = false)
        }
    }

    /**
     * The first read comes only after one full 10 s interval. The loop ends quietly once the
     * session is cleared or the state leaves ActiveState. Any exception from a read is reported as
     * DEVICE_UNREACHABLE, followed by a stop without notifying the device.
     */
    private suspend fun pollLoop() {
        while (true) {
            delay(STATUS_POLL_INTERVAL_MS)
            if (pendingSession == null) return
            if (_state.value !is ActiveState) return
            try {
                pollStatus()
            } catch (e: Exception) {
                Log.w(TAG, "查询播放状态失败", e)
                reportError(CastError.DEVICE_UNREACHABLE, e.message)
                stop(notifyDevice = false)
                return
            }
        }
    }

    /** 查询一次电视的播放状态并更新当前状态；电视报错时上报并断开。 */
    private suspend fun pollStatus() {
        // Returns without doing anything after stop or outside an active cast, so a call made late
        // has no effect.
        val session = pendingSession ?: return
        val active = _state.value as? ActiveState ?: return
        val info = withContext(Dispatchers.IO) { session.getTransportInfo() }
        // A stop during the read ends the session; its answer must not bring the state back.
        if (pendingSession !== session) return
        if (info.transportStatus.equals("ERROR_OCCURRED", ignoreCase = true)) {
            reportError(CastError.PLAYBACK_ERROR, null)
            stop(notifyDevice = false)
        } else {
            // Negative positions from the device are clamped, so -1 becomes 0.
            _state.value = ActiveState.withTransport(
                active,
                info.state,
                info.positionSec.coerceAtLeast(0),
                info.durationSec
            )
        }
    }

    /**
     * 暂停 / 继续当前播放
     */
    fun togglePause() {
        // The choice between play and pause comes from this snapshot of the state. The following
        // pollStatus brings isPaused in line with the device.
        val active = _state.value as? ActiveState ?: return
        val session = pendingSession ?: return
        scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    if (active.isPaused) session.play() else session.pause()
                }
                pollStatus()
            } catch (e: Throwable) {
                Log.w(TAG, "暂停/继续失败", e)
                reportError(CastError.DEVICE_UNREACHABLE, e.message)
                stop(notifyDevice = false)
            }
        }
    }

    /**
     * 如果看门狗任务尚未运行，则启动看门狗任务，定期重试发现设备。
     */
    fun scheduleWatchdog() {
        // Only one watchdog runs at a time. It rescans every 5 s only while the state stays
        // FailedState, and it exits once any other state is set. A failed scan is logged and does
        // not stop the loop.
        if (watchdogJob?.isActive == true) return
        watchdogJob = scope.launch {
            while (true) {
                val currentState = _state.value
                if (currentState !is FailedState) break
                try {
                    refreshDevices()
                } catch (t: Throwable) {
                    Log.w(TAG, "看门狗重试失败", t)
                }
                delay(ERROR_WATCHDOG_RETRY_MS)
            }
        }
    }

    /**
     * Neither watchdogJob nor pendingSession is touched here.
     */
    fun cancelJobs() {
        pollJob?.cancel(); pollJob = null
        fetchCheckJob?.cancel(); fetchCheckJob = null
        stallJob?.cancel(); stallJob = null
    }

    fun reportError(error: CastError, detail: String?) {
        // Setting FailedState also makes the next pollLoop iteration exit, because the state is no
        // longer ActiveState.
        _state.value = FailedState(error, detail)
        // 唯一的Toast出口：所有失败路径经此处
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = ToastErrorAction(this, error, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * This is true during ConnectingState as well as ActiveState.
     */
    val isActive: Boolean
        get() = _state.value is ActiveState || _state.value is ConnectingState

    suspend fun stop(notifyDevice: Boolean) {
        cancelJobs()
        val session = pendingSession
        // Cleared before any suspension so the status poll and pollStatus see no session and stop using
        // it.
        pendingSession = null
        // Errors from the device's stop are swallowed, so the local release always follows. Every
        // failure path in the class passes false and skips this call.
        if (notifyDevice && session != null) {
            withContext(Dispatchers.IO) { runCatching { session.stop() } }
        }
        releaseResources()
    }

    /**
     * reset always runs. The teardown runs only while running is true, and running is cleared
     * first, so a second call skips the teardown.
     */
    private fun releaseResources() {
        proxy.reset()
        // 只在代理服务仍在运行时释放
        if (proxy.running.get()) {
            proxy.running.set(false)
            runCatching { proxy.serverSocket?.close() }
            proxy.serverSocket = null
            proxy.executor?.shutdownNow()
            proxy.executor = null
            // The token cache and active tokens are cleared together under cacheLock.
            synchronized(proxy.cacheLock) {
                proxy.tokenCache.clear()
                proxy.activeTokens.clear()
            }
        }
    }

    /**
     * Refetches the description at target.location and matches by USN first, then by control URL.
     * A failed fetch, an empty result or no match returns target unchanged.
     */
    private suspend fun resolveDevice(target: DlnaDevice): DlnaDevice {
        val root = try {
            withContext(Dispatchers.IO) { DeviceDescriptionParser.fetchDevices(target.location) }
        } catch (_: Throwable) {
            return target
        }
        if (root.isEmpty()) return target
        return root.firstOrNull { it.usn == target.usn } ?: root.firstOrNull { it.controlUrl == target.controlUrl } ?: target
    }

    companion object {
        private const val TAG = "CastManager"
        /**
         * The stall check fires 20 s after the cast and again 15 s later; the fetch check and the
         * poll both run on 10 s timers.
         */
        private const val STATUS_POLL_INTERVAL_MS = 10_000L
        private const val ERROR_WATCHDOG_RETRY_MS = 5_000L
        private const val FETCH_CHECK_DELAY_MS = 10_000L
        private const val STALL_CHECK_DELAY_MS = 20_000L
        private const val STALL_FURTHER_WAIT_MS = 15_000L
        /** One SSDP scan; MX is 2, so at least 3 s. */
        private const val SCAN_TIMEOUT_MS = 3_000L
        private val TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")

        @JvmField
        @Volatile
        var instance: CastManager? = null

        fun get(context: Context): CastManager = getInstance(context)

        /**
         * Double-checked locking: the volatile instance lets the fast path skip the lock, and the
         * second check inside synchronized keeps two threads from both building a manager.
         */
        fun getInstance(context: Context): CastManager =
            instance ?: synchronized(this) {
                instance ?: CastManager(context.applicationContext).also { instance = it }
            }
    }
}
