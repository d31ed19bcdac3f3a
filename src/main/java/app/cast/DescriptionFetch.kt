package app.cast

import android.util.Log

/**
 * Fetches one description URL; a failure is logged and gives an empty list.
 */
fun fetchDeviceDescription(location: String): List<DlnaDevice> {
    return try {
        DeviceDescriptionParser.fetchDevices(location)
    } catch (e: Throwable) {
        Log.w("SsdpDiscovery", "描述抓取失败 $location: $e")
        emptyList()
    }
}
