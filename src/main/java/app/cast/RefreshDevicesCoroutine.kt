/*
 * Rebuilds the device list from SSDP discovery plus manual devices, sorted by display name.
 */
package app.cast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CastManager.refreshDevicesCoroutine(timeoutMs: Long) {
    busy.value = true
    try {
        val discovered = withContext(Dispatchers.IO) { helper.ssdpDiscoveryCoroutine(timeoutMs) }
        val manual = withContext(Dispatchers.IO) { loadManualDevices() }
        // On a duplicate USN, distinctBy keeps the first entry, so a discovered device wins over a
        // manual one.
        val merged = (discovered + manual).distinctBy { it.usn }.sortedBy { it.displayName }
        progressState.value = merged
    } finally { busy.value = false }
}
