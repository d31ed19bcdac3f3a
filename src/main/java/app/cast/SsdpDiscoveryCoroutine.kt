/*
 * Holds a Wi-Fi multicast lock while discovering SSDP locations, then fetches their descriptions
 * and deduplicates the devices. If the lock cannot be taken, discovery still runs without it.
 */
package app.cast

import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log
import app.emoji.SsdpDiscovery
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs a discover call while holding a MulticastLock,
 * and returns a deduplicated list of discovered DlnaDevice.
 */
suspend fun SsdpDiscovery.ssdpDiscoveryCoroutine(timeoutMs: Long): List<DlnaDevice> {
    var lock: WifiManager.MulticastLock? = null
    try {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        lock = wifi?.createMulticastLock("tordarix-ssdp")?.apply {
            // Because the lock is not reference counted, the single release in finally fully frees
            // it.
            setReferenceCounted(false)
            acquire()
        }
    } catch (e: Throwable) {
        Log.w("SsdpDiscovery", "MulticastLock 获取失败（可能缺权限）", e)
        lock = null
    }
    return try {
        val locations = SsdpDiscovery.discoverAll(this, timeoutMs)
        if (locations.isNotEmpty()) {
            // Repeated location strings are dropped before fetching.
            fetchDevices(locations.values.map { it as String }.distinct())
        } else emptyList()
    } catch (e: Throwable) {
        // Cancellation propagates, and any other failure gives an empty list.
        if (e is CancellationException) throw e
        Log.w("SsdpDiscovery", "discover failed", e)
        emptyList()
    } finally {
        if (lock != null) {
            runCatching { lock?.release() }
        }
    }
}
